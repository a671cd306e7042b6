/*
 * Shows a lottery award result with the user's delivery addresses. The static launch stores the
 * result listener in a static field and passes the draw response and address list as serializable
 * extras. onCreate sets the layout, then calls parseIntent to read the extras, initViews to fill
 * the award title, show the first address and wire the button, and then registerListers and
 * bindData, which are empty here. After setAddressSelectable(activity, true), left and right D-pad
 * keys step through the address list and redraw the address block, while back keys open a confirm
 * dialog. Static accessors that take the activity expose its private state to the helper listener
 * classes.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.ExitConfirmDialog;
import sylanix.sdk.LotteryConfirmCallback;
import sylanix.sdk.PayButtonClickListener;
import sylanix.sdk.PayButtonFocusListener;
import sylanix.sdk.LotteryExitDialogListener;
import sylanix.sdk.LotteryExitCancelListener;
import sylanix.sdk.ConsumeUtils;
import sylanix.sdk.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;

public class LotteryResultActivity extends BaseActivity {
  /**
   * Static, so it outlives any one instance; each launch call overwrites it, and the last caller's
   * listener is the one returned by getReceiveListener.
   */
  private static Listeners.IReceiveAwardResultListener receiveListener;

  /**
   * Intent extra keys shared by launch and readExtras; both sides must use the same key strings.
   */
  public static String DE_ACTIVITY_LUCKYDRAW_RESPONSE = "DE_ACTIVITY_LUCKYDRAW_RESPONSE";
  public static String DE_LIVERY_ADDRESSVO_LIST = "DE_LIVERY_ADDRESSVO_LIST";

  public static final int RECEIVE_STATUS_SUCCESS = 1;
  public static final int RECEIVE_STATUS_CANCEL = 2;
  public static final int RECEIVE_STATUS_NO_ADDRESS = 3;

  /**
   * False by default, so D-pad left and right do nothing until a helper enables selection through
   * setAddressSelectable.
   */
  private boolean addressSelectable;
  /**
   * Position in addressList of the address on screen; dispatchKeyEvent keeps it between 0 and size
   * - 1.
   */
  private int addressIndex;
  private ArrayList<DeliveryAddressVO> addressList;
  private DeActivityLuckydrawResponse response;
  private LinearLayout awardLayout, addressLayout;

  private View buttonView;

  public static int getAddressIndex(LotteryResultActivity activity) {
    return activity.addressIndex;
  }

  public static Listeners.IReceiveAwardResultListener getReceiveListener() {
    return receiveListener;
  }

  /**
   * Replaces both fields on each call, so a new intent delivered through onNewIntent swaps the
   * data without redrawing any views.
   */
  private void readExtras(Intent intent) {
    response =
      (DeActivityLuckydrawResponse) intent.getSerializableExtra(DE_ACTIVITY_LUCKYDRAW_RESPONSE);
    addressList =
      (ArrayList<DeliveryAddressVO>) intent.getSerializableExtra(DE_LIVERY_ADDRESSVO_LIST);
  }

  /**
   * Needs addressLayout, which initViews assigns. Name and phone are joined by two spaces, and
   * province, city and area by single spaces, giving a form like "P C A".
   */
  private void showAddress(DeliveryAddressVO address) {
    TextView nameText =
      (TextView) addressLayout.findViewById(
        getResId("ali_de_bd_consume_result_user_address_text_name")
      );
    nameText.setText(address.getName() + "  " + address.getPhoneNumber());

    // 具体地址
    TextView detailText =
      (TextView) addressLayout.findViewById(
        getResId("ali_de_bd_consume_result_user_address_text_detail")
      );
    detailText.setText(address.getConcreteAddress());

    // 省市区
    TextView cityText =
      (TextView) addressLayout.findViewById(
        getResId("ali_de_bd_consume_result_user_address_text_city")
      );
    cityText.setText(address.getProvince() + " " + address.getCity() + " " + address.getArea());
  }

  /**
   * Returns the value it just stored, so callers can chain on it.
   */
  public static boolean setAddressSelectable(LotteryResultActivity activity, boolean selectable) {
    activity.addressSelectable = selectable;
    return activity.addressSelectable;
  }

  public static ArrayList<DeliveryAddressVO> getAddressList(LotteryResultActivity activity) {
    return activity.addressList;
  }

  private void showContinueDialog() {
    ExitConfirmDialog dialog =
      new ExitConfirmDialog(this, "当前有实物奖品可以领取，是否继续？", null, "继续领奖", "放弃领奖", false);
    dialog.setListener(new LotteryExitDialogListener(this));
    dialog.setOnCancelListener(new LotteryExitCancelListener(this));
    dialog.show();
  }

  public static DeActivityLuckydrawResponse getResponse(LotteryResultActivity activity) {
    return activity.response;
  }

  public static View getButtonView(LotteryResultActivity activity) {
    return activity.buttonView;
  }

  public static void dismiss() {}

  /**
   * Starts from the global application context, which is not an Activity, so
   * FLAG_ACTIVITY_NEW_TASK is required for startActivity to succeed.
   */
  public static void launch(
    final ArrayList<DeliveryAddressVO> addressList,
    DeActivityLuckydrawResponse response,
    Listeners.IReceiveAwardResultListener listener
  ) {
    // Stored before the activity starts so that getReceiveListener already returns it while the
    // new screen is set up.
    receiveListener = listener;
    Context context = McConfig.getGlobalContext();
    Intent intent = new Intent(context, LotteryResultActivity.class);
    intent.putExtra(DE_ACTIVITY_LUCKYDRAW_RESPONSE, response);
    intent.putExtra(DE_LIVERY_ADDRESSVO_LIST, addressList);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public void bindData() {}

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int action = event.getAction();
    final int keyCode = event.getKeyCode();
    if (action == KeyEvent.ACTION_DOWN) {
      // Back and gamepad B are consumed here and never reach super, so they open the continue
      // dialog instead of closing the screen.
      if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B)) {
        showContinueDialog();
        return true;
      }
      if (addressSelectable) {
        // Left and right are handled and then still passed to super, so normal focus movement also
        // happens. At index 0 a left press does nothing; with 3 addresses at index 2, a right
        // press does nothing.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
          if (addressIndex > 0) {
            addressIndex--;
            showAddress(addressList.get(addressIndex));
          }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          if (addressIndex < addressList.size() - 1) {
            addressIndex++;
            showAddress(addressList.get(addressIndex));
          }
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void initViews() {
    // Looked up first because the callback and the click and focus listeners below all work on
    // this button.
    buttonView = findViewById(getResId("ali_de_bd_baodian_consume_1"));

    awardLayout =
      (LinearLayout) findViewById(getResId("ali_de_bd_consume_result_award_ll"));

    TextView awardTitle =
      (TextView) awardLayout.findViewById(getResId("ali_de_bd_consume_result_award_title"));
    // For example, a simple description "X" gives "恭喜您获得 X"; the award name is then highlighted
    // wherever it occurs inside that title.
    String title = "恭喜您获得 " + response.getAwardVO().getSimpleDesc();
    CharSequence spannableString = ConsumeUtils.highlightSubstring(title, response.getAwardVO().getName());
    awardTitle.setText(spannableString);

    // 地址信息
    addressLayout =
      (LinearLayout) findViewById(
        getResId("ali_de_bd_consume_result_user_address_ll")
      );
    // The address block and its blur overlay are made visible up front; the callback receives the
    // blur and switch images so it can change them later.
    addressLayout.setVisibility(View.VISIBLE);

    ImageView blurImageView =
      (ImageView) addressLayout.findViewById(
        getResId("ali_de_bd_consume_result_user_address_blur")
      );
    blurImageView.setVisibility(View.VISIBLE);

    ImageView switchImageView =
      (ImageView) addressLayout.findViewById(
        getResId("ali_de_bd_consume_result_user_address_switch")
      );
    LinearLayout addressTextLayout =
      (LinearLayout) addressLayout.findViewById(
        getResId("ali_de_bd_consume_result_user_address_text_ll")
      );
    // Starts at the first address, so addressList must hold at least one entry or get(0) throws.
    addressIndex = 0;
    showAddress(addressList.get(addressIndex));

    // 使用文案
    TextView buttonTextView =
      (TextView) buttonView.findViewById(
        ResourceUtils.getIdResource(this, "ali_de_bd_baodian_consume_button_text")
      );

    // 点击回调
    LotteryConfirmCallback callback = new LotteryConfirmCallback(
      this,
      addressTextLayout,
      switchImageView,
      blurImageView,
      buttonTextView
    );

    // 可以地址文案
    buttonTextView =
      (TextView) buttonView.findViewById(
        ResourceUtils.getIdResource(this, "ali_de_bd_baodian_consume_button_text")
      );
    // Sets the button's prompt text before the click and focus listeners are attached to the
    // button.
    buttonTextView.setText("同意显示并选择收货地址");

    // 绑定点击事件
    buttonView.setOnClickListener(new PayButtonClickListener(this, callback));

    // 焦点变化监听
    buttonView.setOnFocusChangeListener(new PayButtonFocusListener(this, buttonTextView));

    // 展示出来
    buttonView.setVisibility(View.VISIBLE);
  }

  @Override
  public void initWindowAttrs() {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // parseIntent must run before initViews, because initViews reads response and addressList.
    setContentView(getLayoutId("ali_de_bd_activity_lottery"));

    parseIntent();

    initViews();

    registerListers();

    bindData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return the new intent rather than the one that first
    // started the activity.
    setIntent(intent);
    readExtras(getIntent());
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void parseIntent() {
    readExtras(getIntent());
  }

  @Override
  public void registerListers() {}
}
