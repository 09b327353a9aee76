/*
 * Holds the server action paths the app's requests use and supplies the application name, domain
 * and port that BaseURLConst asks for. It exposes one shared instance. concatAction joins the base
 * URL from getBaseURL to an action path so that a single slash separates them, whichever side
 * already has one.
 */
package com.belmemex.mountaineerin.request;

import com.alnelin.common.requests.BaseURLConst;

/**
 * 服务器URL地址
 */
public class URLConst extends BaseURLConst {

    /**
     * 登录
     */
    public static final String LOGIN_ACTION = "/usercontroller/userlogin.do";
    /**
     * REGISTER_URL below refers to this same path.
     */
    public static final String REGISTER_NO_PHOTO_URL = "/usercontroller/regsiter.do";
    /**
     * 注册
     */
    public static final String REGISTER_URL = REGISTER_NO_PHOTO_URL;
    /**
     * 图片的上传地址
     */
    public static final String UPLOAD_IMG = "/uploadcontroller/uploadimg.do";
    public static final String MODIFY_USER_INFO_URL = "/usercontroller/updateuserinfo.action";
    /**
     * 修改密码的url
     */
    public static final String MODIFY_PASWORD_URL = "/usercontroller/updatepwd.action";
    public static final String THREE_LOGIN_URL = "/usercontroller/threelogin.do";
    public static final String THREE_BIND_INFOMATION_URL = "/usercontroller/threebinding.do";
    /**
     * 获取更新的url
     */
    public static final String VERSION_CHECK_URL = "/version/version.xml";
    public static final String FEEDBACK_URL = "/systemcontroller/addfeedback.action";
    public static final String HISTORY_TOTAL_NUMBER_URL = "/userCenterController/selectCount.action";
    /**
     * This path has no leading slash, and concatAction's second branch still puts one slash
     * between it and the base.
     */
    public static final String DELETE_SINGE_HISTORY_URL = "userCenterController/updateHistoryOne.action";
    public static final String CLEAR_INFOMATION_MESSAGE_URL = "/messageController/updateSystemMessage.action";
    /**
     * 检查登录状态
     */
    public static final String LOGIN_STATE_CHECK = "/usercontroller/islogin.action";
    public static final String EMPTY_EXERCISE_RECOMMENDATION = "/messageController/updateSportAdvice.action";
    /**
     * 忘记密码
     */
    public static final String FORGOT_LOGIN_PASSWORD = "/usercontroller/forgetpwd.do";
    public static final String HISTORY_FRAGMENT_ACTIVITY_NOT_UP_LOAD_DATA_URL = "123123";
    /**
     * 分享地址
     */
    public static final String SHARE_ADDRESS = "/download.jsp";
    /**
     * 获取我的界面的数据
     */
    public static final String GET_MEFRAGMENT_DATA_URL = "/usercontroller/userinfo.action";
    /**
     * 开始运动
     */
    public static final String START_SPORT = "/heartController/insertHeartRest.action";
    /**
     * 结束运动
     */
    public static final String OVER_SPORT = "/heartController/updateMountByMount_id.action";
    /**
     * 解绑
     */
    public static final String DISMISS_BIND_URL = "/usercontroller/canclebinding.action";
    public static final String ACCOUNT_BIND_URL = "/usercontroller/isbinding.action";
    public static final String THRID_BIND_ACCOUNT_URL = "/usercontroller/accountbinding.action";
    public static final String EXCEPTION_REPORT = "/systemcontroller/appexception.do";
    /**
     * Same path as GET_MEFRAGMENT_DATA_URL, so both names reach one server action.
     */
    public static final String GET_USER_INFORMATION = "/usercontroller/userinfo.action";
    public static final String ACTION_GET_VERIFY_CODE = "/usercontroller/getphonecode.do";
    /**
     * Same path as ACTION_GET_VERIFY_CODE.
     */
    public static final String VALIDATION_VERIFY_CODE = "/usercontroller/getphonecode.do";
    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE_NUMBER_URL = "/usercontroller/bindingphone.action";
    /**
     * SportTrackLogic.uploadTrackPoint posts to this path once for each track point.
     */
    public static final String UPLOAD_TRACK_POINT = "/heartController/insterMountMessage.action";
    public static final String GET_FRAGMENT_SPROT_PAGE_DATA_URL = "/sportController/sportMessage.action";
    /**
     * 退出账号
     */
    public static final String EXIT_ACCOUNT_ACTION = "/usercontroller/loginout.action";
    /**
     * 获取用户登录界面的Banner
     */
    public static final String GET_LOGIN_ACTIVITY_BANNER_URL = "1234565789";
    public static final String DELETE_ALL_HISTORY_URL = "/userCenterController/updateHistoryAll.action";
    /**
     * 更新心率
     */
    public static final String UPDATE_HEART_RATE = "/heartController/updateHeartByMount_id.action";
    public static final String UPLOAD_OFFLINE_TRACK_DATA = "/heartController/insertLeaveMessage.action";
    public static final String GET_VOICE_PLAY_TABLE = "/heartController/mountjpush.action";
    public static final String EMPTY_DIETARY_ADVICE = "/messageController/updateFoodAdvice.action";
    /**
     * 消息界面
     */
    public static final String SYSTEM_INFOMATION_REDPOINT_URL = "/messageController/selectAllMessage.action";
    public static final String SELECT_MESSAGE_URL = "/messageController/selectSystemMessage.action";
    public static final String SELECT_EXERCISE_RECOMMEND_UNREAD = "/messageController/selectSportAdvice.action";
    public static final String SELECT_DIET_RECOMMEND_UNREAD = "/messageController/selectFoodAdvice.action";
    public static final String GET_DIETRECOMMENDLIST_URL = "/messageController/selectFoodMessage.action";
    public static final String GET_EXERCISERECOMMENDLIST_URL = "/messageController/selectSportMessage.action";
    /**
     * 获取历史的列表
     */
    public static final String GET_HISTORYLIST_URL = "/userCenterController/selectMountMessage.action";
    /**
     * 获取历史的详情页数据
     */
    public static final String GET_TRACK_DATA_DETAILS = "/userCenterController/selectMessage.action";
    public static final String GET_TRACK_DETAILS = "/userCenterController/selectTrajectory.action";
    /**
     * Same path as GET_HISTORYLIST_URL.
     */
    public static final String HISTORY_FRAGMENT_ACTIVITY_UP_LOAD_DATA_URL = "/userCenterController/selectMountMessage.action";
    /**
     * Created once in the static block below and never replaced.
     */
    private static final URLConst instance;

    static {
        // 实例初始化
        instance = new URLConst();
    }

    /**
     * Returned as BaseURLConst, so callers reach only base-class methods, such as concatAction,
     * without a cast.
     */
    public static BaseURLConst getInstance() {
        return instance;
    }

    @Override
    public String getApplicationName() {
        return "mount";
    }

    @Override
    public String getDomain() {
        return "www.sportserver.example";
    }

    @Override
    public int getPort() {
        return 80;
    }

    @Override
    public String concatAction(String action) {
        // Example with base "B/": "/x.do" drops its own slash and gives "B/x.do". Example with
        // base "B": "x.do" gets one added and also gives "B/x.do".
        String tempURL = getBaseURL();

        // A null action throws NullPointerException here. An empty action takes the second branch
        // and yields the base ending in a slash.
        if (action.startsWith("/")) {
            if (tempURL.endsWith("/")) {
                // Only one leading slash is removed, so with base "B/", "//x" gives "B//x".
                String subString = action.substring(1, action.length());
                tempURL += subString;
            } else {
                tempURL += action;
            }
        } else {
            if (tempURL.endsWith("/")) {
                tempURL += action;
            } else {
                tempURL += "/" + action;
            }
        }

        return tempURL;
    }

    @Override
    public String getImageUploadUrl() {
        // Image uploads go through the same joining rules as every other action path.
        return concatAction(UPLOAD_IMG);
    }

}
