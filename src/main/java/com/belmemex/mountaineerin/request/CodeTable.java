/*
 * Translates status codes into user-facing messages for the request layer defined by
 * BaseCodeTable. Codes come from three ranges: negative client-side constants, small positive
 * codes in LocalCodeTables, and server codes in ServiceCodeTables. All three share one static
 * SparseArray that the static block fills once. getCodeDescription looks a code up there and falls
 * back to the unknown-error text, while the overridden getters give the base class a fixed code
 * for each kind of failure. getInstance hands out one lazily created instance.
 */
package com.belmemex.mountaineerin.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alnelin.common.requests.BaseCodeTable;
import com.alnelin.common.utils.Response;

/**
 * <p>
 * Description: 状态码转译表
 * </p>
 */
public class CodeTable extends BaseCodeTable {

    /**
     * 本地没有读取到用户信息
     */
    public static final int LOCAL_NOT_FOUND_USER = -8;

    /**
     * 读取缓存数据失败
     */
    public static final int LOCAL_READ_CACHE_FAILURE = -10;

    /**
     * 没有网络
     */
    public static final int LOCAL_NO_NET_WORK_EXCEPTION_CODE = -1;

    /**
     * 网络错误
     */
    public static final int LOCAL_NET_WORK_EXCEPTION_CODE = -2;

    /**
     * jPush tags 注册异常
     */
    public static final int LOCAL_J_PUSH_ID_GET_FAILURE_CODE = -6;

    /**
     * 未知错误
     */
    public static final int LOCAL_UNKNOWN_EXCEPTION_CODE = -3;

    /**
     * 服务器响应错误
     */
    public static final int LOCAL_RESPONSE_EXCEPTION_CODE = -4;

    /**
     * 获取用户信息错误
     */
    public static final int GET_USER_INFORMATION_FAILURE = -8;

    /**
     * 清除用户数据失败
     */
    private static final int LOCAL_CLEAR_USER_DATA_FAILURE = -7;

    /**
     * Easemob密码或用户名错误
     */
    public static final int EASEMOB_PASSWORD_OR_USERNAME_IS_ERROR = -9;

    /**
     * 解析错误
     */
    public static final int LOCAL_PARSE_EXCEPTION_CODE = -5;

    private static final int LOCAL_START_CODE = 0;

    /**
     * Holds the single instance once getInstance has run.
     */
    private static CodeTable instance;

    /**
     * All ranges share this one map keyed by int code, so a code must mean one thing across
     * tables; a second put with the same key replaces the first text.
     */
    private static final SparseArray<String> codesMap = new SparseArray();

    /**
     * Codes the server returns: 10000 and the 10001–10002 session codes, 20000 for success and
     * 20001 upward for business errors. Only 10001, 20000 and 20003–20006 have messages in
     * codesMap; every other code here is described with the unknown-error text.
     */
    public static final class ServiceCodeTables {

        /**
         * 服务器内部异常
         */
        public static final int SERVICE_INNER_EXCEPTION = 10000;

        /**
         * 成功
         */
        public static final int SUCCESSFUL = 20000;

        /**
         * 参数没有匹配
         */
        public static final int ARGUMENT_IS_INVALID = 20001;

        /**
         * 失败
         */
        public static final int FAILURE = 20002;

        /**
         * 手机号已被注册
         */
        public static final int PHONE_NUMBER_IS_USED = 20003;

        /**
         * 校验码过期
         */
        public static final int REVIEW_CODE_IS_OUT_OF_DATE = 20004;

        /**
         * 校验码错误
         */
        public static final int REVIEW_CODE_IS_ERROR = 20005;

        /**
         * 用户已存在
         */
        public static final int USER_NAME_IS_USED = 20006;

        /**
         * 用户名或者密码错误
         */
        public static final int MANY_DO_NOT_MATCH_THE_PASSWORD_INPUT = 20007;

        /**
         * 数据不存在
         */
        public static final int EMPTY_DATA = 20008;

        /**
         * 原密码输入错误
         */
        public static final int ORIGINAL_PASSWORD_IS_ERROR = 20009;

        /**
         * 用户不存在或被锁定
         */
        public static final int THE_USER_IS_NOT_EXISTS_OR_LOCKED = 20010;

        /**
         * 手机号未注册或者与验证码不匹配
         */
        public static final int THE_PHONE_NUMBER_NOT_REGISTER_OR_UNMATCH = 20011;

        /**
         * 原支付密码错误
         */
        public static final int ORIGINAL_PAY_PASSWORD_IS_ERROR = 20012;

        /**
         * 已经绑定过银行卡
         */
        public static final int REPEAT_BIND_BANK = 20013;

        /**
         * 未绑定银行卡
         */
        public static final int NOT_BIND_ANY_BANK_CARD  = 20014;

        /**
         * 用户信息异常，请重新登录
         */
        public static final int ACCOUNT_EXCEPTION = 20015;

        /**
         * 可提现余额不足
         */
        public static final int CAN_BE_WITHDRAWAL_AMOUNT_IS_INSUFFICIENT = 20016;

        /**
         * 账户余额不足
         */
        public static final int BALANCE_OF_ACCOUNT_IS_INSUFFICIENT = 20017;

        /**
         * 支付密码错误
         */
        public static final int PAY_PASSWORD_IS_ERROR = 20018;

        /**
         * 已达最大转发次数
         */
        public static final int ALREADY_MAX_SHARE_TIME = 20019;

        /**
         * 任务未完成或者未领取
         */
        public static final int TASK_NOT_DONE_OR_NOT_RECEIVED = 20020;

        /**
         * 任务被其他人领取
         */
        public static final int TASK_PROCESSOR_NOT_MATCH = 20021;

        /**
         * 任务已完成
         */
        public static final int TASK_ALREADY_DONE = 20022;

        /**
         * 不能领取自己发布的任务
         */
        public static final int CAN_DO_NOT_RECEIVED_SELF_TASK = 20023;

        /**
         * 领取级别过低
         */
        public static final int YOUR_LEVEL_IS_LOW = 20024;

        /**
         * 自己没有发布过该任务
         */
        public static final int YOUR_NOT_PUBLISHER = 20025;

        /**
         * 任务未完成
         */
        public static final int TASK_NOT_DONE = 20026;

        /**
         * 任务未被领取
         */
        public static final int TASK_NOT_RECEIVED = 20027;

        /**
         * 暂未开启接单
         */
        public static final int NOT_OPEN_ORDER = 20028;

        /**
         * 要读取的消息不存在，或者已删除
         */
        public static final int MESSAGE_NOT_EXISTS_OR_DELETED = 20029;

        /**
         * 消息不存在，或者已被阅读
         */
        public static final int MESSAGE_NOT_EXISTS_OR_ALREADY_RED = 20030;

        /**
         * 要取消的任务不存在,已经被取消
         */
        public static final int TASK_NOT_EXISTS_CAN_NOT_CANCEL = 20031;

        /**
         * 已领取的抢单任务不能退款
         */
        public static final int TASK_GRAB_CAN_NOT_RETURN_REFUND = 20032;

        /**
         * 要领取的任务不存在,或者已经被领取
         */
        public static final int TASK_NOT_EXISTS_OR_ALREADY_GRAB = 20033;

        /**
         * 官方任务每天只能领取一次
         */
        public static final int OFFICIAL_TASK_ONE_DAY_ONLY_RECEIVED_ONE_TIMES = 20034;

        /**
         * 不能重复领取任务
         */
        public static final int NO_NOT_REPEAT_RECEIVED_TASK = 20035;

        /**
         * 您不是任务的发布者
         */
        public static final int NOT_TASK_OWNER = 20036;

        /**
         * 任务执行中或着已完成,不能取消,请申请退款
         */
        public static final int TASK_RUNNING_OR_DONE_CAN_NOT_CANCEL = 20037;

        /**
         * 未登录
         */
        public static final int NOT_LOGIN_TO_SERVICE = 10001;

        /**
         * TOKEN过期
         */
        public static final int TOKEN_IS_OUT_OF_DATE = 10002;

    }

    /**
     * Positive client-side codes, kept apart from the negative constants above. Codes 1 to 4 and 7
     * have messages; 5 and 6 fall back to the unknown-error text.
     */
    public static final class LocalCodeTables {

        /**
         * 网络错误
         */
        public static final int CODE_LOCAL_ERROR_NETWORK_EXCEPTION = 1;

        /**
         * 响应异常
         */
        public static final int CODE_LOCAL_EXCEPTION_RESPONSE_CODE = 2;

        /**
         * 解析错误
         */
        public static final int CODE_LOCAL_ERROR_PARSE_FAILURE = 3;

        /**
         * 数据库查询失败
         */
        public static final int CODE_LOCAL_QUERY_DB_FAILURE = 4;

        public static final int GET_JPUSH_ID_FAILURE = 5;

        /**
         * 清除用户数据失败
         */
        public static final int CODE_CLEAR_USER_DATA_FAILURE = 6;

        /**
         * 无法访问到服务器
         */
        public static final int CAN_NOT_ACCESS_SERVICE = 7;

    }

    /**
     * 未登陆
     */
    public static final int REMOTE_NOT_LOGIN_CODE = 10001;

    /**
     * 数据请求成功
     */
    public static final int REMOTE_SUCCESSFUL_CODE = 20000;

    /**
     * 数据为空
     */
    private static final int REMOTE_EMPTY_CODE = ServiceCodeTables.EMPTY_DATA;


    /**
     * 该手机号已被绑定
     */
    private static final int REMOTE_ALREADY_BIND_CODE = 20006;

    /**
     * 验证码请求频繁
     */
    public static final int REMOTE_SEND_VERIFY_TOO_OFTEN_CODE = 20003;

    /**
     * 验证码过期
     */
    private static final int REMOTE_VERIFY_CODE_OUT_OF_DATE_CODE = 20004;
    /**
     * 验证码错误
     */
    private static final int REMOTE_VERIFY_CODE_ERROR_CODE = 20005;

    /**
     * Private so the only instance comes from getInstance; the message map is static and does not
     * depend on any instance.
     */
    private CodeTable() {
    }

    static {
        // Runs once at class load, before getInstance or any lookup can run, so the map is
        // complete by the first call.
        codesMap.put(LOCAL_NET_WORK_EXCEPTION_CODE, "网络好像出了点儿小问题,稍后在重试吧");
        codesMap.put(LOCAL_NO_NET_WORK_EXCEPTION_CODE, "网络暂时无法访问,请先连接网络后再试试");
        codesMap.put(LOCAL_UNKNOWN_EXCEPTION_CODE, "程序发生了未知错误");
        codesMap.put(LOCAL_RESPONSE_EXCEPTION_CODE, "服务器响应错误,请稍后重试...");
        codesMap.put(LOCAL_PARSE_EXCEPTION_CODE, "客户端解析错误,你可以在官网上下载最新版本后再试");
        // LOCAL_NOT_FOUND_USER and GET_USER_INFORMATION_FAILURE are both -8, so this one entry
        // answers for both.
        codesMap.put(LOCAL_NOT_FOUND_USER, "获取用户信息失败");

        codesMap.put(ServiceCodeTables.SUCCESSFUL, "数据请求成功");
        // 20003 is also ServiceCodeTables.PHONE_NUMBER_IS_USED, so that server code is shown with
        // this verify-too-often text.
        codesMap.put(REMOTE_SEND_VERIFY_TOO_OFTEN_CODE, "获取验证码过于频繁");
        codesMap.put(ServiceCodeTables.REVIEW_CODE_IS_ERROR, "验证码错误");
        codesMap.put(ServiceCodeTables.REVIEW_CODE_IS_OUT_OF_DATE, "验证码过期");
        // 20006 is also ServiceCodeTables.USER_NAME_IS_USED, so that code is shown with the
        // phone-already-bound text.
        codesMap.put(REMOTE_ALREADY_BIND_CODE, "该手机号已绑定");
        // 10001 has the same value as ServiceCodeTables.NOT_LOGIN_TO_SERVICE, which
        // getNotLoginCode also returns.
        codesMap.put(REMOTE_NOT_LOGIN_CODE, "当前尚未登陆，请先登陆");

        codesMap.put(EASEMOB_PASSWORD_OR_USERNAME_IS_ERROR, "账户或密码错误");

        // These positive keys cannot collide with the negative local codes or with the server
        // codes at 10000 and above.
        codesMap.put(LocalCodeTables.CODE_LOCAL_ERROR_NETWORK_EXCEPTION, "您的网络好像走神了...");
        codesMap.put(LocalCodeTables.CODE_LOCAL_ERROR_PARSE_FAILURE, "解析失败,你可以尝试下载官网的新版本.");
        codesMap.put(LocalCodeTables.CODE_LOCAL_EXCEPTION_RESPONSE_CODE, "服务器响应错误,你可以尝试下载官网的新版本.");
        codesMap.put(LocalCodeTables.CODE_LOCAL_QUERY_DB_FAILURE, "无法获取数据,你可以尝试下载官网的新版本.");

        codesMap.put(LocalCodeTables.CAN_NOT_ACCESS_SERVICE, "无法访问到服务器");

    }

    public static CodeTable getInstance() {
        // The instance is created on the first call and reused afterwards; the assignment inside
        // the return both stores and returns the new instance.
        if (instance == null) {
            return instance = new CodeTable();
        }
        return instance;
    }

    @Override
    public int getNoNetWorkErrorCode() {
        return LOCAL_NO_NET_WORK_EXCEPTION_CODE;
    }

    @Override
    public int getUnknownErrorCode() {
        return LOCAL_UNKNOWN_EXCEPTION_CODE;
    }

    @Override
    public int getResponseErrorCode(int responseCode) {
        // Every response code maps to the same -4, so the resulting message never names the
        // specific status.
        return LOCAL_RESPONSE_EXCEPTION_CODE;
    }

    @Override
    public int getParseExceptionErrorCode(Exception e) {
        // The exception is not inspected; every parse failure becomes -5.
        return LOCAL_PARSE_EXCEPTION_CODE;
    }

    @Override
    public int getNetWorkExceptionCode() {
        return LOCAL_NET_WORK_EXCEPTION_CODE;
    }

    @Override
    public int getSuccessfulCode() {
        // 20000 matches ServiceCodeTables.SUCCESSFUL, whose map entry holds the success text.
        return REMOTE_SUCCESSFUL_CODE;
    }

    @Override
    public int getJPushTagExceptionCode() {
        // -6 has no entry in codesMap, so its description is the unknown-error text.
        return LOCAL_J_PUSH_ID_GET_FAILURE_CODE;
    }

    @Override
    public int getClearUserDataFailureCode() {
        // -7 also has no map entry, so it is described as an unknown error.
        return LOCAL_CLEAR_USER_DATA_FAILURE;
    }

    @Override
    public int getNotLoginCode() {
        return REMOTE_NOT_LOGIN_CODE;
    }

    @Override
    public int getEmptyDataCode() {
        // 20008 has no entry in codesMap, so its description comes from the response's errorMsg or
        // else the unknown-error text.
        return REMOTE_EMPTY_CODE;
    }

    @NonNull
    @Override
    public String getCodeDescription(int code) {
        // A missing code falls back to the text for -3, which the static block always stores, so
        // the result is never null, as @NonNull promises. Example: 20016 has no entry and returns
        // the unknown-error text, while -2 returns its own network message.
        return codesMap.get(code) == null ? codesMap.get(getUnknownErrorCode()) : codesMap.get(code);
    }

    @Override
    public String getCodeDescription(Response response) {
        // A non-empty message from the server wins. Only when errorMsg is null or empty is
        // errorCode looked up; for example, an empty errorMsg with errorCode 20005 gives the
        // verification-code-error text.
        return TextUtils.isEmpty(response.errorMsg) ? getCodeDescription(response.errorCode) : response.errorMsg;
    }
}
