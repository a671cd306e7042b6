/*
 * Holds one user's nickname, ID, balance, credit, game points, auth code, device-auth flag and
 * avatar URL. It is filled from one of two Taobao API deposit records or from explicit values, and
 * the static build methods only forward to the matching constructor. Fields that a given source
 * does not supply stay null, except that getCredit maps null to 0.
 */
package com.de.aligame.core.tv.models;

import android.text.TextUtils;

import com.taobao.api.domain.CoinUserDepositNew;
import com.taobao.api.domain.UserCoinDeposit;

/**
 * 此信息是每次在阿里游戏下的个人信息
 */
public class BaodianUserInfo {

    private String userNick;

    private String userId;

    private Long credit;

    private String userAuthCode;

    private Long baodianBalance;	// 宝点账户余额

    private Long gamePoint;

    private Boolean deviceAuth = null;

    private String avatarUrl;

    /**
     * Copies every field from the newer deposit record, including device auth and avatar URL.
     */
    public BaodianUserInfo(CoinUserDepositNew userInfo){
        userNick = userInfo.getUserNick();
        userId = userInfo.getUserStrId();
        baodianBalance = userInfo.getDeposit();
        credit = userInfo.getCredit();
        gamePoint = userInfo.getGamePoint();
        userAuthCode = userInfo.getUserAuthCode();
        deviceAuth = userInfo.getDeviceAuth();
        avatarUrl = userInfo.getAvatarUrl();
    }

    /**
     * The older record has no device-auth or avatar data, so both stay null here until the setters
     * fill them.
     */
    public BaodianUserInfo(UserCoinDeposit userInfo){
        userNick = userInfo.getUserNick();
        userId = userInfo.getUserStrId();
        baodianBalance = userInfo.getDeposit();
        credit = userInfo.getCredit();
        gamePoint = userInfo.getGamepoints();
        userAuthCode = userInfo.getUserAuthCode();
    }
    /**
     * Only nick, ID, balance and avatar are set; credit, game points, auth code and device auth
     * remain null.
     */
    public BaodianUserInfo(String nick, String id,Long balance,String avatarUrl) {
        this.userNick = nick;
        this.userId = id;
        this.baodianBalance = balance;
        this.avatarUrl = avatarUrl;
    }

    public static BaodianUserInfo buildBdUserInfo(CoinUserDepositNew userInfo){
        return new BaodianUserInfo(userInfo);
    }

    public static BaodianUserInfo buildBdUserInfo(UserCoinDeposit userInfo){
        return new BaodianUserInfo(userInfo);
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Long getBaodianBalance() {
        return baodianBalance;
    }

    /**
     * Unboxes with a null default, e.g. an instance from the four-argument constructor returns 0
     * rather than throwing.
     */
    public long getCredit() {
        return credit == null ? 0 : credit;
    }

    public Boolean getDeviceAuth() {
        return deviceAuth;
    }

    public Long getGamePoint() {
        return gamePoint;
    }

    public String getUserAuthCode() {
        return userAuthCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    /**
     * True only when both ID and nickname are non-null and non-empty; balance and other fields are
     * not checked.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userNick);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDeviceAuth(Boolean deviceAuth) {
        this.deviceAuth = deviceAuth;
    }
}
