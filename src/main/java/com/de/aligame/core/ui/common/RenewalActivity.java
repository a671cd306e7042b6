/*
 * Creates an auto-renewal thread on the server and shows its result. launch stores a static
 * IRenewalCallBack and passes five strings as extras, and parseIntent reads them back. bindData
 * calls createRenewal, which shows a loading dialog and sends the request through
 * TopServiceAccessor with a RenewalTopCallback. That callback class returns through the static
 * showRenewalFor or showAutoRenewFailed. The result's key/value pairs feed two ListViews from the
 * same list, with keys on the left and values on the right. Back keys open an exit dialog, and
 * cancelConsume reports onCancel only while no result is stored.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.UtEventTracker;
import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.RenewalExitDialogListener;
import sylanix.sdk.RenewalCancelListener;
import sylanix.sdk.RenewalConfirmClickListener;
import sylanix.sdk.RenewalTopCallback;
import sylanix.sdk.RenewalErrorDialogListener;
import sylanix.sdk.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

import java.util.ArrayList;
import java.util.List;

public class RenewalActivity extends ConsumeBaseActivity {
  private static final String TAG = RenewalActivity.class.getSimpleName();
  /**
   * Static, so the last launch wins; it is cleared after onCancel or in onStop so it is not
   * reused.
   */
  private static Listeners.IRenewalCallBack renewalCallback = null;
  /**
   * Set to this before super.onCreate, so it is already available if that call leads to initViews,
   * which hands it to both adapters.
   */
  private Context appContext;
  private TextView titleView, descView;

  private View renewButton, bgView;

  private ListView leftList, rightList;
  private PairAdapter leftAdapter, rightAdapter;

  private String subject;
  private String refOrderNo;
  private String interval;
  private String priceList;
  private String description;

  private PayResult mPayResult;

  @Override
  public void cancelConsume() {
    // Calls onCancel at most once, because the callback is nulled right after.
    if (mPayResult == null && renewalCallback != null) {
      renewalCallback.onCancel();
      renewalCallback = null;
    }
  }

  @Override
  public void bindData() {
    createRenewal(subject, refOrderNo, interval, priceList, description);
  }

  /**
   * Static entry points let the callback classes reach the private view-updating methods of a
   * given activity.
   */
  public static void showRenewalFor(
    RenewalActivity activity,
    TvpayRenewalThreadCreateResponse.CreateRenewalOrderThreadResultDo renewResult
  ) {
    activity.applyResult(renewResult);
  }

  public static void showAutoRenewFailed(
    RenewalActivity activity,
    String errorCode,
    String errorMesg
  ) {
    activity.showError(errorCode, errorMesg);
  }

  /**
   * 展示返回的结果
   */
  private void applyResult(TvpayRenewalThreadCreateResponse.CreateRenewalOrderThreadResultDo result) {
    // A null result changes nothing. The title and hint are shown only when non-empty, so an empty
    // one keeps its earlier visibility.
    if (result != null) {
      bgView.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(result.getTitle())) {
        titleView.setText(result.getTitle());
        titleView.setVisibility(View.VISIBLE);
      }

      if (!TextUtils.isEmpty(result.getBackgroundHint())) {
        descView.setText(result.getBackgroundHint());
        descView.setVisibility(View.VISIBLE);
      }
      List<TvpayRenewalThreadCreateResponse.Pair> contents = result.getContents();
      // Both adapters get the same list; each adapter decides which half of every pair it shows.
      leftAdapter.setItems(contents);
      rightAdapter.setItems(contents);
      renewButton.setVisibility(View.VISIBLE);
      // Focus moves to the renew button so the remote's confirm key acts on it at once.
      renewButton.requestFocus();
    }
  }

  private void showError(String errorCode, String errorMesg) {
    // The dialog appears only if at least one of the two values is non-empty. The message prefers
    // errorMesg and falls back to errorCode; for example, code "C" with an empty message shows
    // "C".
    if (!TextUtils.isEmpty(errorCode) || !TextUtils.isEmpty(errorMesg)) {
      ExitConfirmDialog dialog = new ExitConfirmDialog(this,
        "自动续费失败",
        TextUtils.isEmpty(errorMesg) ? errorCode : errorMesg,
        "",
        "确    定",
        true);
      dialog.setListener(new RenewalErrorDialogListener(this, errorCode, errorMesg));
      dialog.show();
    }
  }

  public static Listeners.IRenewalCallBack getRenewalCallback() {
    return renewalCallback;
  }

  private void showExitDialog() {
    // The exit dialog is created with an empty message string.
    ExitConfirmDialog dialog = new ExitConfirmDialog(this, "");
    dialog.setListener(new RenewalExitDialogListener(this));
    dialog.setOnCancelListener(new RenewalCancelListener(this));
    UtEventTracker.trackConfirmBackPage();
    dialog.show();
  }

  public static void launch(
    Context context,
    String subject,
    String refOrder,
    String interval,
    String priceList,
    String description,
    Listeners.IRenewalCallBack callback
  ) {
    // Throws on a null context. NEW_TASK allows starting from a non-Activity context.
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    renewalCallback = callback;

    Intent intent = new Intent(context, RenewalActivity.class);

    intent.putExtra("subject", subject);
    intent.putExtra("ref_order_no", refOrder);
    intent.putExtra("interval", interval);
    intent.putExtra("price_list", priceList);
    intent.putExtra("description", description);

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    context.startActivity(intent);
  }

  public void createRenewal(
    String subject,
    String ref_order_no,
    String autoRenewThreadPeriodInterval,
    String autoRenewThreadPriceList,
    String autoRenewThreadDesc
  ) {
    String tip = "拼命加载中,请稍候";
    // The loading dialog is shown before the request is sent, so it covers the wait for
    // RenewalTopCallback.
    showLoadingDialog(this, tip);

    TopServiceAccessor.getInstance()
      .createRenewalThread(
        subject,
        ref_order_no,
        autoRenewThreadPeriodInterval,
        autoRenewThreadPriceList,
        autoRenewThreadDesc,
        new RenewalTopCallback(this)
      );
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int action = event.getAction();
    int keyCode = event.getKeyCode();
    // Back and gamepad B are consumed and open the exit dialog, so they never close the screen
    // directly.
    if (KeyEvent.ACTION_DOWN == action
      && (KeyEvent.KEYCODE_BUTTON_B == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
      showExitDialog();
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void initViews() {
    bgView = findViewById(getResId("ali_de_bd_consume_bg"));
    titleView = (TextView) findViewById(getResId("ali_de_bd_consume_title"));
    descView = (TextView) findViewById(getResId("ali_de_bd_consume_desc"));
    leftList = (ListView) findViewById(getResId("ali_de_renewal_left_listview"));
    rightList = (ListView) findViewById(getResId("ali_de_renewal_right_listview"));
    renewButton = findViewById(getResId("ali_de_bd_consume_renewal_btn"));

    // The side strings must match the "left" test in getView; any other value shows pair values.
    leftAdapter = new PairAdapter(appContext, "left");
    rightAdapter = new PairAdapter(appContext, "right");
    leftList.setAdapter(leftAdapter);
    rightList.setAdapter(rightAdapter);
  }

  @Override
  public void initWindowAttrs() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    appContext = this;
    super.onCreate("ali_de_bd_renewal_layout", savedInstanceState);
    setFrostedGlassBg("root_layout");

  }

  @Override
  protected void onStop() {
    LogUtils.d(TAG, "onStop , mPayResul = " + mPayResult);
    // When a result is stored, the callback is dropped without being called, so cancelConsume no
    // longer fires onCancel.
    if (mPayResult != null && renewalCallback != null) {
      renewalCallback = null;
      mPayResult = null;
    }
    super.onStop();
  }

  @Override
  public void parseIntent() {
    // If reading fails, the exception is printed and any field not yet read stays null and is
    // passed on as null to createRenewal.
    try {
      Intent intent = getIntent();
      subject = intent.getStringExtra("subject");
      refOrderNo = intent.getStringExtra("ref_order_no");
      interval = intent.getStringExtra("interval");
      priceList = intent.getStringExtra("price_list");
      description = intent.getStringExtra("description");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void registerListers() {
    // The renew button is wired here, after initViews has assigned it.
    renewButton.setOnClickListener(new RenewalConfirmClickListener(this));
  }

  /**
   * An inner class, so getView can use the outer activity's appContext for resource lookups.
   */
  class PairAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<TvpayRenewalThreadCreateResponse.Pair> items = new ArrayList<TvpayRenewalThreadCreateResponse.Pair>();
    String side;

    public PairAdapter(Context context, String side) {
      this.inflater = LayoutInflater.from(context);
      this.side = side;
    }

    public void setItems(List<TvpayRenewalThreadCreateResponse.Pair> items) {
      // A null list becomes an empty one, so getCount returns 0 instead of throwing.
      this.items = items == null ? new ArrayList<TvpayRenewalThreadCreateResponse.Pair>() : items;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Inflates the row only once and caches its label in the view's tag, so recycled rows skip
      // findViewById.
      if (convertView == null) {
        convertView = inflater.inflate(
          ResourceUtils.getLayoutResource(appContext, "ali_de_bd_renewal_item_layout"),
          null);
        holder = new ViewHolder();
        holder.label =
          (TextView) convertView.findViewById(ResourceUtils.getIdResource(appContext,
            "ali_de_bd_item_txt"));
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      TvpayRenewalThreadCreateResponse.Pair pair = (TvpayRenewalThreadCreateResponse.Pair) getItem(position);
      String key = pair.getKey();
      String value = pair.getValue();
      // Both key and value must be non-empty, or the row is blanked on both sides; for example,
      // key "K" with an empty value shows "" in each list.
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
        if (side.equals("left")) {
          holder.label.setText(key);
          // Right alignment is set only on the left side, so keys line up against the values
          // column.
          holder.label.setGravity(Gravity.RIGHT);
        } else {
          holder.label.setText(value);
        }
      } else {
        holder.label.setText("");
      }
      return convertView;
    }

    public final class ViewHolder {
      public TextView label;
    }
  }
}
