/*
 * Serves native calls from an AIR runtime. call reads an integer function code from the argument
 * array and either returns a string FREObject or starts a payment. The string is either the
 * package name, optionally with version data, or a hand-built JSON object of build and display
 * facts. Payment outcomes are never returned: call hands the request to a channel-specific engine
 * and reports only failures it detects itself, through eventdispatcher.asyncdispatch. Exceptions
 * raised while handling a function code are caught and logged through bridgecontext, and the
 * runtime then gets null.
 */
package com.gallavo.pandaparadise.ane.android;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gallavo.pandaparadise.ane.android.common.bridgecontext;
import com.gallavo.pandaparadise.ane.android.common.eventdispatcher;
import com.gallavo.pandaparadise.ane.android.payment.bridgepay;
import com.gallavo.pandaparadise.ane.android.payment.ianepayment;
import com.gallavo.pandaparadise.ane.android.payment.tv_shafa;

import org.json.JSONObject;

public class anebridge implements FREFunction {

    /**
     * Returns null when bridgecontext.create rejects the arguments, for an unrecognised function
     * code, for every payment request, and when a handler fails.
     */
    @Override
    public FREObject call(FREContext freContext, FREObject[] freParas) {
        FREObject ret = null;
        // bridgecontext.create receives the whole argument array; only the function code at
        // INX_ANE_BRIDGE_FUNC is read here, and a null context means nothing runs.
        bridgecontext bridgectx = bridgecontext.create(freContext, freParas);
        if (null!=bridgectx) {
            try {
                // A missing or non-integer function argument throws here; the outer catch logs it
                // and null is returned.
                switch(freParas[pandaconst.INX_ANE_BRIDGE_FUNC].getAsInt()) {
                case pandaconst.ANE_FUNC_PACKAGE_NAME:
                    ret = packagename(bridgectx);
                    break;
                case pandaconst.ANE_FUNC_DEVICE_INFO:
                    ret = deviceinformation(bridgectx);
                    break;
                case pandaconst.ANE_FUNC_PAYMENT:
                    {
                        // status_type stays ANE_PAY_EVENT_NONE when an engine was started, so this
                        // method dispatches nothing for a started payment; msg only carries text
                        // for a failure found here.
                        String msg = null;
                        int status_type = pandaconst.ANE_PAY_EVENT_NONE;
                        try {
                            // The body runs once, because every path ends in break; the loop only
                            // gives an early exit. When the parameters or the channel key are
                            // absent, status_type stays NONE and the request is dropped without
                            // any event.
                            do {
                                if ( null==bridgectx.jsonparameters() || !bridgectx.jsonparameters().has(pandaconst.JSON_ANE_PAY_CHANNEL)) {
                                    break;
                                }
                                int ane_pay_channel = pandaconst.PAY_CHANNEL_NONE;
                                ianepayment pay_engine = null;
                                // getInt also accepts a numeric string; a non-numeric channel
                                // throws JSONException, which is reported as
                                // ANE_PAY_EVENT_EXCEPTION.
                                ane_pay_channel = bridgectx.jsonparameters().getInt(pandaconst.JSON_ANE_PAY_CHANNEL);
                                bridgectx.i("ane payment at channel " + ane_pay_channel);
                                // the app secret is left out of the log
                                JSONObject loggable = new JSONObject(bridgectx.jsonparameters().toString());
                                // The key is removed from a re-parsed copy, so the original
                                // parameters that the payment engines read keep it.
                                loggable.remove("secret");
                                bridgectx.i(loggable.toString());
                                // Channel 34 goes to tv_shafa. Channels 28, 44, 35, 42 and 41
                                // share bridgepay, which is given the channel code. Any other
                                // value, e.g. 99, dispatches ANE_PAY_EVENT_FAIL with the message
                                // "unsupported payment channel[99]".
                                switch (ane_pay_channel) {

                                case pandaconst.PAY_CHANNEL_SHAFA_TV:
                                {
                                    pay_engine = new tv_shafa(bridgectx);
                                    break;
                                }

                                case pandaconst.PAY_CHANNEL_ALI_TMALL_MAGIC_BOX:
                                case pandaconst.PAY_CHANNEL_ALI_TMALL_MAGIC_BOX_V2:
                                case pandaconst.PAY_CHANNEL_DANGBEI_TV:
                                case pandaconst.PAY_CHANNEL_KIDS_WEIXIN_APP:
                                case pandaconst.PAY_CHANNEL_KIDS_ALI_APP: {
                                    pay_engine = new bridgepay(ane_pay_channel, bridgectx);
                                    break;
                                }

                                default: {
                                    status_type = pandaconst.ANE_PAY_EVENT_FAIL;
                                    msg = "unsupported payment channel[" + ane_pay_channel + "]";
                                    bridgectx.i(msg);
                                }
                                }

                                if (null != pay_engine) {
                                    // An exception thrown by pay() is caught below and reported as
                                    // ANE_PAY_EVENT_EXCEPTION with e.toString() as the message.
                                    pay_engine.pay();
                                }

                                break;
                            } while(true);
                        } catch (Exception e) {
                            status_type = pandaconst.ANE_PAY_EVENT_EXCEPTION;
                            msg = e.toString();
                            bridgectx.e(e);
                        }
                        
                        // Dispatches only failures detected in this method; results of a started
                        // payment are left to the engine.
                        if (pandaconst.ANE_PAY_EVENT_NONE!=status_type) {
                            eventdispatcher.asyncdispatch(bridgectx.frecontext(), status_type, msg);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                bridgectx.e(e);
            }
        }
        return ret;
    }

    /**
     * Returns the activity's package name, appending version data only when the JSON parameters
     * carry with_version set to true. A missing or non-boolean with_version throws, is logged, and
     * leaves the plain name. Example: name a.b, versionName 1.0 and versionCode 3 give "a.b
     * [version name: 1.0, version code: 3]".
     */
    protected FREObject packagename(bridgecontext bridgectx) {
        FREObject ret = null;

        String pkg_name = bridgectx.frecontext().getActivity().getPackageName();
        try {
            do {
                if (null == bridgectx.jsonparameters()) {
                    break;
                }
                if ( !bridgectx.jsonparameters().getBoolean("with_version")) {
                    break;
                }

                // A failed lookup is logged and the name is returned without version data.
                PackageInfo pkginfo = bridgectx.frecontext().getActivity().getPackageManager().getPackageInfo(pkg_name, 0);
                pkg_name = pkg_name + " [version name: " + pkginfo.versionName + ", version code: " + pkginfo.versionCode + "]";
            } while(false);
        } catch (Exception e) {
            bridgectx.e(e);
        }

        try {
            // If newObject fails, the error is logged and null is returned.
            ret =  FREObject.newObject(pkg_name);
        } catch (Exception e) {
            bridgectx.e(e);
        }
        return ret;
    }

    /**
     * Builds a flat JSON object by string concatenation. Every value is written as a quoted
     * string, including numeric ones such as sdk_int and widthPixels, so the receiver must convert
     * them. A null field, such as a missing versionName, appears as the text null inside quotes,
     * because StringBuilder appends null that way.
     */
    protected FREObject deviceinformation(bridgecontext bridgectx) {
        FREObject ret = null;

        PackageInfo pkginfo = null;
        try {
            // If this lookup fails, pkginfo stays null and only the package key is written below.
            pkginfo = bridgectx.frecontext().getActivity().getPackageManager().getPackageInfo(bridgectx.frecontext().getActivity().getPackageName(), 0);
        } catch (Exception e) {
            bridgectx.e(e);
        }

        StringBuilder buffer = new StringBuilder();
        String json_key = null, json_value = null;
        // Each field appends key":"value"," so the buffer always ends ready for the next key. Only
        // the ydpi field closes the object instead, so it must stay last and any new field goes
        // before it.
        buffer.append("{\"");

        if ( null != pkginfo ) {
            json_key = "package";
            json_value = pkginfo.packageName;
            buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

            json_key = "version_name";
            json_value = pkginfo.versionName;
            buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

            json_key = "version_code";
            json_value = Integer.toString(pkginfo.versionCode);
            buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");
        } else {
            json_key = "package";
            json_value = bridgectx.frecontext().getActivity().getPackageName();
            buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");
        }

        json_key = "release";
        json_value = Build.VERSION.RELEASE;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "sdk_int";
        json_value = Integer.toString(Build.VERSION.SDK_INT);
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "incremental";
        json_value = Build.VERSION.INCREMENTAL;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "codename";
        json_value = Build.VERSION.CODENAME;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "display";
        json_value = Build.DISPLAY;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "manufacture";
        json_value = Build.MANUFACTURER;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "device";
        json_value = Build.DEVICE;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "model";
        json_value = Build.MODEL;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "product";
        json_value = Build.PRODUCT;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "brand";
        json_value = Build.BRAND;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "board";
        json_value = Build.BOARD;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "bootloader";
        json_value = Build.BOOTLOADER;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "hardware";
        json_value = Build.HARDWARE;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "fingerprint";
        json_value = Build.FINGERPRINT;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "host";
        json_value = Build.HOST;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "id";
        json_value = Build.ID;
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        // getMetrics fills the passed DisplayMetrics in place with the default display of the
        // activity's window manager.
        Display dspinfo = bridgectx.frecontext().getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dspinfo.getMetrics(metrics);

        json_key = "density";
        json_value = Float.toString(metrics.density);
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "scaledDensity";
        json_value = Float.toString(metrics.scaledDensity);
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "densityDpi";
        json_value = Integer.toString(metrics.densityDpi);
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "heightPixels";
        json_value = Integer.toString(metrics.heightPixels);
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "widthPixels";
        json_value = Integer.toString(metrics.widthPixels);
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        json_key = "xdpi";
        json_value = Float.toString(metrics.xdpi);
        buffer.append(json_key).append("\":\"").append(json_value).append("\",\"");

        // Final field: its "} closes the object, and appending after it would break the JSON.
        json_key = "ydpi";
        json_value = Float.toString(metrics.ydpi);
        buffer.append(json_key).append("\":\"").append(json_value).append("\"}");

        try {
            ret =  FREObject.newObject(buffer.toString());
        } catch (Exception e) {
            bridgectx.e(e);
        }
        return ret;
    }
}
