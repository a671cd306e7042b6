package com.de.aligame.core.ui.common;

import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.ResourceUtils;
import sylanix.sdk.UtEventTracker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.taobao.api.TaobaoObject;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.TvpayRenewalThreadCreateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RenewalActivity extends ConsumeBaseActivity {

  private static final String TAG = RenewalActivity.class.getSimpleName();
  private static Listeners.IRenewalCallBack renewalCallback;
  private String subject;
  private String refOrderNo;
  private String interval;
  private String priceList;
  private String description;
  private PayResult payResult;


  private TextView titleView;
  private TextView descView;

  private View renewButton;
  private View bgView;

  private PairAdapter leftAdapter;
  private PairAdapter rightAdapter;

  private ListView leftList;
  private ListView rightList;

  private static Context appContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    appContext = this;
    super.onCreate("ali_de_bd_renewal_layout", savedInstanceState);
    setFrostedGlassBg("root_layout");
  }

  @Override
  public void cancelConsume() {
    if (payResult != null) {
      return;
    }
    if (renewalCallback != null) {
      renewalCallback.onCancel();
      renewalCallback = null;
    }
  }



  public static void lauch(Context ctx, String subject, String outerID, String interval,
      String priceList, String describe, Listeners.IRenewalCallBack callBack) {
    if (ctx == null) {
      throw new NullPointerException("Context cannot be null");
    }
    renewalCallback = callBack;
    Intent intent = new Intent(ctx, RenewalActivity.class);
    intent.putExtra("subject", subject);
    intent.putExtra("ref_order_no", outerID);
    intent.putExtra("interval", interval);
    intent.putExtra("price_list", priceList);
    intent.putExtra("description", describe);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ctx.startActivity(intent);
  }

  private void cancelCheckTimer() {
    final ExitConfirmDialog dialog =
        new ExitConfirmDialog(this, "");

    dialog.setListener(new ExitConfirmDialog.ButtonClickListener() {
      @Override public void onButtonClick(Dialog dlg, int button) {
        if (button == ResourceUtils.getIdResource(RenewalActivity.this, "ali_de_bd_consume_exit_continue")) {
          UtEventTracker.trackConfirmBackClick("continue");
        } else if (button == ResourceUtils.getIdResource(RenewalActivity.this,
            "ali_de_bd_consume_exit_giveup")) {
          UtEventTracker.trackConfirmBackClick("quit");
          cancelConsume();
          closeActivity();
        }
        dlg.dismiss();
      }
    });

    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        UtEventTracker.trackConfirmBackClick("back");
      }
    });

    UtEventTracker.trackConfirmBackPage();
    dialog.show();
  }

  @Override public void initWindowAttrs() {
  }

  @Override public void initViews() {
    bgView = findViewById(getResId("ali_de_bd_consume_bg"));
    titleView = (TextView) findViewById(getResId("ali_de_bd_consume_title"));
    descView = (TextView) findViewById(getResId("ali_de_bd_consume_desc"));
    leftList = (ListView) findViewById(getResId("ali_de_renewal_left_listview"));
    rightList = (ListView) findViewById(getResId("ali_de_renewal_right_listview"));
    renewButton = findViewById(getResId("ali_de_bd_consume_renewal_btn"));
    leftAdapter = new PairAdapter(appContext, "left");
    rightAdapter = new PairAdapter(appContext, "right");
    leftList.setAdapter(leftAdapter);
    rightList.setAdapter(rightAdapter);
  }

  @Override public void registerListers() {
    renewButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(tryCancelPayment() != null){
          tryCancelPayment().onResult(true);
        }
        closeActivity();
      }
    });
  }

  @Override public void bindData() {
    createRenewal(subject, refOrderNo, interval, priceList, description);
  }

  @Override public void parseIntent() {
    try {
      final Intent intent = getIntent();
      subject = intent.getStringExtra("subject");
      refOrderNo = intent.getStringExtra("ref_order_no");
      interval = intent.getStringExtra("interval");
      priceList = intent.getStringExtra("price_list");
      description = intent.getStringExtra("description");
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
  }

  public void createRenewal(String subject, String outerId, String interval, String priceList,
      String describe) {
    showLoadingDialog(this, "拼命加载中,请稍候");
    TopServiceAccessor.getInstance().createRenewalThread(subject, outerId, interval, priceList,
        describe, new TopServiceAccessor.OrderCallback() {
          @Override public void onMapResult(Map<String, String> response) {
          }

          @Override public void onObjectResult(TaobaoObject response) {
            dismissLoadingDialog();
            if (response instanceof TvpayRenewalThreadCreateResponse.TopResultDo) {
              TvpayRenewalThreadCreateResponse.TopResultDo result =
                  (TvpayRenewalThreadCreateResponse.TopResultDo) response;
              if (result.getCode().equals("success")) {
                if (!result.getSuccess()) {
                  showAutoRenewFailed(RenewalActivity.this, result.getCode(),
                      result.getMessage());
                } else {
                  showRenewalFor(RenewalActivity.this, result.getData());
                }
              } else {
                showAutoRenewFailed(RenewalActivity.this, result.getCode(),
                    result.getMessage());
              }
            } else {
              if(tryCancelPayment() != null){
                tryCancelPayment().onError("system_error",response.getClass()+" is not the class "+
                    TvpayRenewalThreadCreateResponse.TopResultDo.class.getName());
              }
              closeActivity();
            }
          }

          @Override public void onError(String code, String message) {
            dismissLoadingDialog();
            showAutoRenewFailed(RenewalActivity.this, code, message);
          }

          @Override public void onAuthExpire() {
          }
        });
  }

  private void applyResult(TvpayRenewalThreadCreateResponse.CreateRenewalOrderThreadResultDo result) {
    if (result == null) return;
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
    leftAdapter.setItems(contents);
    rightAdapter.setItems(contents);
    renewButton.setVisibility(View.VISIBLE);
    renewButton.requestFocus();
  }

  private void showError(final String code, final String msg) {
    if (TextUtils.isEmpty(code) && TextUtils.isEmpty(msg)) return;
    String errMsg = TextUtils.isEmpty(msg) ? code : msg;
    final ExitConfirmDialog errorDialog =
        new ExitConfirmDialog(this, "自动续费失败", errMsg,
            "", "确    定", true);
    errorDialog.setListener(new ExitConfirmDialog.ButtonClickListener() {
      @Override public void onButtonClick(Dialog dlg, int button) {
        if (tryCancelPayment() != null) {
          tryCancelPayment().onError(code, msg);
        }
        closeActivity();
      }
    });
    errorDialog.show();
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    int code = event.getAction();
    int keyCode = event.getKeyCode();

    if (0 == code && (30 == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
      cancelCheckTimer();
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override protected void onStop() {
    LogUtils.d(TAG, "onStop , mPayResul = " + payResult);
    if (payResult != null && renewalCallback != null) {
      renewalCallback = null;
      payResult = null;
    }
    super.onStop();
  }

  public static Listeners.IRenewalCallBack tryCancelPayment() {
    return renewalCallback;
  }

  public static void showRenewalFor(RenewalActivity activity,
      TvpayRenewalThreadCreateResponse.CreateRenewalOrderThreadResultDo result) {
    activity.applyResult(result);
  }

  public static void showAutoRenewFailed(RenewalActivity activity, String code, String msg) {
    activity.showError(code, msg);
  }

  class PairAdapter extends BaseAdapter {

    List<TvpayRenewalThreadCreateResponse.Pair> items = new ArrayList<>();

    public void setItems(List<TvpayRenewalThreadCreateResponse.Pair> items) {
      this.items = items;
    }

    LayoutInflater inflater;
    String side;

    public PairAdapter(Context context, String side) {
      this.inflater = LayoutInflater.from(context);
      this.side = side;
    }

    @Override public int getCount() {
      return items.size();
    }

    @Override public Object getItem(int position) {
      return items.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        convertView = inflater.inflate(ResourceUtils.getLayoutResource(appContext, "ali_de_bd_renewal_item_layout"), null);
        holder = new ViewHolder();
        holder.label = (TextView) convertView.findViewById(ResourceUtils.getIdResource(appContext, "ali_de_bd_item_txt"));
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      TvpayRenewalThreadCreateResponse.Pair pair = (TvpayRenewalThreadCreateResponse.Pair) getItem(position);
      String left = pair.getKey();
      String right = pair.getValue();
      if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
        if (side.equals("left")) {
          holder.label.setText(left);
          holder.label.setGravity(Gravity.RIGHT);
        } else {
          holder.label.setText(right);
        }
      }
      return convertView;
    }

    public final class ViewHolder {
      public TextView label;
    }
  }
}
