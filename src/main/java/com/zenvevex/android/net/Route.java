/*
 * Holds the full request addresses the client calls, as string constants. Each address is built by
 * concatenation. Most add a "/v1/..." path to FINAL_URL, which is ROOT_URL with the "/api" proxy
 * segment. The login and SMS-code addresses instead add "/new_api/..." straight to ROOT_URL, so
 * they skip the "/api" segment. QINIU is a query suffix for a video file address that asks the
 * Qiniu storage service for a JPEG frame at offset 1.
 */
package com.zenvevex.android.net;

/**
 * Every field is a static final String built only from literals and other such constants, so each
 * is a compile-time constant that Java copies into the classes using it. After changing ROOT_URL
 * or PROXY, those classes must be recompiled too, or they keep the old address. Several pairs of
 * fields resolve to the same string, so editing one does not change the other. These pairs are
 * API_SHOW_WORK with API_WORK_DETAIL, API_ALL_RECORDS with API_ALL_RECORD, API_NEW_RECENT with
 * API_RECENT, this field with API_NEW_MY_RECORDS, and the next with API_OTHERS_RECORD.
 */
public class Route {

    // 根节点
    private static final String ROOT_URL = "https://service.example";
    // 服务器代理字段 api
    private static final String PROXY = "/api";
    // 路由真实地址
    private static final String FINAL_URL = ROOT_URL + PROXY;
    // 七牛视频截帧
    public static final String QINIU = "?vframe/jpg/offset/1";

    // 城市
    public static final String API_CITY = FINAL_URL + "/v1/cities";
    // 各个具体的学校
    public static final String API_SCHOOL = FINAL_URL + "/v1/schools";
    // 城市地区
    public static final String API_DISTRICT = FINAL_URL + "/v1/districts";
    // 地区对应学校
    public static final String API_DISTRICT_BY_NAME = FINAL_URL + "/v1/cities/byname";

    // 上报学校
    public static final String API_CREATE_SCHOOL = FINAL_URL + "/v1/schools/report_school";

    // 其他档案信息
    public static final String API_STUDENT_PROFILE = FINAL_URL + "/v1/users/other_profile";

    // 搜索学校
    public static final String API_SEARCH_SCHOOL = FINAL_URL + "/v1/schools/by_q";
    // 通过学校找班级
    public static final String API_CLASS = FINAL_URL + "/v1/team_classes/byschool";

    //通过学校获取年级
    public static final String API_GRADE = FINAL_URL + "/v1/grade/byschool";

    // 通过姓名及班级找同学
    public static final String API_STUDENT = FINAL_URL + "/v1/team_classes/students";

    // 学生数量
    public static final String API_STUDENT_COUNT = FINAL_URL + "/v1/team_classes/students_number";
    // 班级查询
    public static final String API_SEARCH_CLASS = FINAL_URL + "/v1/team_classes";
    // 添加班级
    public static final String API_ADD_CLASS = FINAL_URL + "/v1/team_classes/add";
    // 请求加入班级
    public static final String API_JOIN = FINAL_URL + "/v1/team_classes/join";

    // 审核学生
    public static final String API_REVIEW_STUDENT = FINAL_URL + "/v1/notifications/apply";

    // 允许拒绝学生加入班级
    public static final String API_AGREE_REFUSE = FINAL_URL + "/v1/team_classes/audit";

    // 删除学生
    public static final String API_REMOVE_STUDENT = FINAL_URL + "/v1/team_classes/get_out";

    // 我的班级
    public static final String API_MY_CLASS = FINAL_URL + "/v1/team_classes/all";

    // 作业通知
    public static final String API_WORK = FINAL_URL + "/v1/notifications/work";

    // 点赞通知
    public static final String API_LIKE = FINAL_URL + "/v1/notifications/like";
    // 评论通知
    public static final String API_COMMENT = FINAL_URL + "/v1/notifications/comment";
    // 关注通知
    public static final String API_FOLLOWER = FINAL_URL + "/v1/notifications/follow";

    // 作业
    public static final String API_HOME_WORK = FINAL_URL + "/v1/works/work_info_student";

    // 全部作品信息
    public static final String API_SHOW_WORK = FINAL_URL + "/v1/works/show_work_info";
    // 作业详情
    public static final String API_WORK_DETAIL = FINAL_URL + "/v1/works/show_work_info";

    // 唱作业
    public static final String API_RECORD_WORK = FINAL_URL + "/v1/works/record_works";
    // 绘作业
    public static final String API_DYNAMIC_WORK = FINAL_URL + "/v1/works/creative_works";
    // 我的完成作业记录
    public static final String API_COMPLETE = FINAL_URL + "/v1/works/complete_work_users";
    // 我的未完成作业用户
    public static final String API_UNCOMPLETE = FINAL_URL + "/v1/works/uncomplete_work_users";

    // 老师界面已经完成作业用户
    public static final String API_COMPLETE_TEACHER = FINAL_URL + "/v1/works/complete_work_infos";
    // 老师界面未完成作业用户
    public static final String API_UNCOMPLETE_TEACHER = FINAL_URL + "/v1/works/uncomplete_work_infos";

    // 背景图片更换
    public static final String API_ALBUM = FINAL_URL + "/v1/users/update_bg_image";

    // 上传作业
    public static final String API_COMMIT_DYNAMIC_WORK = FINAL_URL + "/v1/works/upload_creative_word";

    // 我的关注
    public static final String API_FOLLOW_ME = FINAL_URL + "/v1/users/followings";

    // 关注我的
    public static final String API_FOLLOWS = FINAL_URL + "/v1/users/followers";

    // 绘作品评论列表
    public static final String API_COMMENT_LIST = FINAL_URL + "/v1/works/comments";

    // 绘作品评论
    public static final String API_COMMENT_WORK = FINAL_URL + "/v1/works/comment";

    // 是否完成唱作业
    public static final String API_CHECK_WORK = FINAL_URL + "/v1/works/check_complete";

    // 我的所有孩子
    public static final String API_CHILDREN = FINAL_URL + "/v1/users/children";

    // 我孩子完成的作业
    public static final String API_CHILD_COMPLETE = FINAL_URL + "/v1/works/child_work_infos";
    // 我孩子未完成作业
    public static final String API_CHILD_UNCOMPLETE = FINAL_URL + "/v1/works/child_uncomplete_work_infos";

    // 用户信息
    public static final String API_MY_PROFILE = FINAL_URL + "/v1/users/profile";

    // 更换头像
    public static final String API_AVATAR = FINAL_URL + "/v1/users/avatar";
    // 更换用户信息
    public static final String API_PROFILE = FINAL_URL + "/v1/users/update_profile";

    // 绑定孩子
    public static final String API_CONNET_CHILD = FINAL_URL + "/v1/users/add_child";
    // 搜索孩子
    public static final String API_SEARCH_CHILD = FINAL_URL + "/v1/users/find";

    // 我关注的话题
    public static final String API_MY_LIKE = FINAL_URL + "/v1/users/mylikes";

    // 已经完成的唱作业
    public static final String API_CHECK_ARTICLE = FINAL_URL + "/v1/works/check_complete_article";


    // 获取七牛token
    public static final String API_QINIU_TOKEN = FINAL_URL + "/v1/qiniu_uptoken";

    // 举报
    public static final String API_REPORT_RECORD = FINAL_URL + "/v1/records/report";
    // 保存唱作业
    public static final String API_UPLOAD_RECORD_WORK = FINAL_URL + "/v1/works/upload_record_work";

    // 发布图文动态
    public static final String API_PUBLISH_IMAGE_DYNAMIC = FINAL_URL + "/v1/dynamics/create";
    //提交创意名字参数
    public static final String API_MAKE_DYNAMIC_WORK = FINAL_URL + "/v1/works/creative_work";
    //提交录音名字参数
    public static final String API_MAKE_RECORD_WORK = FINAL_URL +"/v1/works/record_work";
    // 添加评论
    public static final String API_COMMENT_RECORD = FINAL_URL + "/v1/records/comment";
    // 点赞
    public static final String API_PRAISE_RECORD = FINAL_URL + "/v1/records/like";
    // 取消点赞
    public static final String API_UNPRAISE_RECORD = FINAL_URL + "/v1/records/unlike";
    // 获取评论列表
    public static final String API_COMMENT_RECORD_LIST = FINAL_URL + "/v1/records/comments";
    // 录音详情
    public static final String API_SHOW_RECORD = FINAL_URL + "/v1/records/show";
    // 搜索录音
    public static final String API_SEARCH_RECORD = FINAL_URL + "/v1/records/search";
    // 标签
    public static final String API_TAGS = FINAL_URL + "/v1/tags/tags";
    // 搜索标签
    public static final String API_SEARCH_TAG = FINAL_URL + "/v1/tags/search_tags";

    // 最近话题
    public static final String API_NEW_RECENT = FINAL_URL + "/v1/records/recent";
    // 消息通知
    public static final String API_MESSAGE_CIRCLE = FINAL_URL + "/v1/notifications/notify";
    // 个人的点赞和转发及关注
    public static final String API_CHECK_RECORD = FINAL_URL + "/v1/records/checklike";
    // 回复评论
    public static final String API_REPLY = FINAL_URL + "/v1/comments/reply";

    // 登录接口
    public static final String API_LOGIN = ROOT_URL + "/new_api/users/sessions";
    // 获取验证码
    public static final String API_SMSCODE = ROOT_URL + "/new_api/users/sms_codes";
    // 手机号，密码登录
    public static final String API_LOGIN_WITH_PASSWORD = FINAL_URL + "/v1/users/login_with_password";

    // 音乐类型
    public static final String API_MUSIC_TYPE = FINAL_URL + "/v1/music_types";
    // 全部音乐
    public static final String API_MUSICS = FINAL_URL + "/v1/musics";

    // 更新发布唱作业
    public static final String API_UPDATE_RECORD = FINAL_URL + "/v1/records/update_record";
    // 首页唱作业
    public static final String API_ALL_RECORDS = FINAL_URL + "/v1/articles/records_info";
    /**
     * Resolves to ROOT_URL + "/api/v1/records/my_records", the same string as API_NEW_MY_RECORDS.
     */
    public static final String API_RECORDS = FINAL_URL + "/v1/records/my_records";
    /**
     * Resolves to ROOT_URL + "/api/v1/records/other_records", the same string as
     * API_OTHERS_RECORD.
     */
    public static final String API_OTHER_RECORDS = FINAL_URL + "/v1/records/other_records";
    // 广告
    public static final String API_BANNER = FINAL_URL + "/v1/banners";
    // 图文故事
    public static final String API_ARTICLE = FINAL_URL + "/v1/articles/all";
    // 标准唱作业
    public static final String API_ARTICLE_EXAMPLE = FINAL_URL + "/v1/articles/demo_records";
    // 文章分类
    public static final String API_ARTICLE_CATEGORY = FINAL_URL + "/v1/articles/category";
    // 最近话题
    public static final String API_RECENT = FINAL_URL + "/v1/records/recent";
    // 推荐话题
    public static final String API_RECOMMEND = FINAL_URL + "/v1/records/recommend";
    //推荐音乐
    public static final String API_RECOMMEND_MUSIC = FINAL_URL + "/v1/musics/recommend";
    // 开启推送
    public static final String API_OPEN_PUSH = FINAL_URL + "/v1/push_config/open";
    // 是否开启推送
    public static final String API_CHECK_PUSH = FINAL_URL + "/v1/push_config/check";
    // 关闭推送
    public static final String API_CLOSE_PUSH = FINAL_URL + "/v1/push_config/colse";
    // 图文文章
    public static final String API_ARTICLE_MAIN = FINAL_URL + "/v1/articles";
    // 搜索文章
    public static final String API_SEARCH_ARTICLE = FINAL_URL + "/v1/articles/search";
    // 展示文章
    public static final String API_SHOW_ARTICLE = FINAL_URL + "/v1/articles/show";
    // 上传唱作业
    public static final String API_UPLOAD_RECORD = FINAL_URL + "/v1/records";
    // 我的钱
    public static final String API_CASH = FINAL_URL + "/v1/users/cash_data";
    // 提现
    public static final String API_CASH_BACK = FINAL_URL + "/v1/users/cash_backs";
    // 我赚的钱
    public static final String API_CASH_DATA_PARENT = FINAL_URL + "/v1/users/credit_data";
    // 提现
    public static final String API_CASH_BACK_P = FINAL_URL + "/v1/users/credit_back";
    // 孩子全部记录
    public static final String API_ALL_RECORD = FINAL_URL + "/v1/articles/records_info";
    // 布置档案
    public static final String API_SUBJECT = FINAL_URL + "/v1/subjects/other_data_use_subject";
    // 获取分类
    public static final String API_CATEGORY = FINAL_URL + "/v1/subjects/cate_item";
    // 绘本分类
    public static final String API_SUBJECT_CATEGORY = FINAL_URL + "/v1/subjects/get";
    // 首页动态
    public static final String API_DYNAMIC = FINAL_URL + "/v1/dynamics/group";
    // 全部动态
    public static final String API_ALL_DYNAMIC = FINAL_URL + "/v1/dynamics/all";
    // 评论列表
    public static final String API_COMMENT_DYNAMIC_LIST = FINAL_URL + "/v1/dynamics/comments";
    // 动态详情
    public static final String API_SHOW_DYNAMIC = FINAL_URL + "/v1/dynamics/show_dynaminc";
    // 评论
    public static final String API_COMMENT_DYNAMIC = FINAL_URL + "/v1/dynamics/comment";
    // 点赞图文动态
    public static final String API_PRAISE_DYNAMIC = FINAL_URL + "/v1/dynamics/like";
    // 取消点赞图文动态
    public static final String API_UNPRAISE_DYNAMIC = FINAL_URL + "/v1/dynamics/unlike";
    // 查看动态是否点赞
    public static final String API_CHECK_DYNAMIC = FINAL_URL + "/v1/dynamics/checklike";
    // 删除动态
    public static final String API_DELETE_DYNAMIC = FINAL_URL + "/v1/dynamics/delete";
    // 我的圈
    public static final String API_CIRCLE = FINAL_URL + "/v1/dynamics/friend_dynamics";
    // 搜索圈
    public static final String API_SEARCH_CIRCLE = FINAL_URL + "/v1/dynamics/tag_dynamic";
    // 他人圈
    public static final String API_OTHERS_CIRCLE = FINAL_URL + "/v1/dynamics/other_group_dynamics";
    // 我的录音列表
    public static final String API_NEW_MY_RECORDS = FINAL_URL + "/v1/records/my_records";
    // 他人录音列表
    public static final String API_OTHERS_RECORD = FINAL_URL + "/v1/records/other_records";
    // 完成作业老师，留言
    public static final String API_TEACHER_TIME = FINAL_URL + "/v1/users/time";
    // 布置作业家长，私信
    public static final String API_PARENT_TIME = FINAL_URL + "/v1/users/time_parent";
    // 同班同学
    public static final String API_CLASSMATE = FINAL_URL + "/v1/users/my_classmate";
    // 意见反馈
    public static final String API_ADVISE = FINAL_URL + "/v1/advise";
    // 未读消息数
    public static final String API_MESSAGE_COUNT = FINAL_URL + "/v1/notifications/unread";
    // 转发图文动态
    public static final String API_FORWARD = FINAL_URL + "/v1/dynamics/forward";
    // 删除录音
    public static final String API_DELETE_RECORD = FINAL_URL + "/v1/records/delete";

    // 关注某人
    public static final String API_FOLLOW = FINAL_URL + "/v1/users/follow";
    // 取消关注
    public static final String API_UNFOLLOW = FINAL_URL + "/v1/users/unfollow";
    // 是否关注
    public static final String API_CHECK_FOLLOW = FINAL_URL + "/v1/users/checkfollowed";

    // 支付下单
    public static final String API_PAY = FINAL_URL + "/v1/pay/pay";
    // 举报圈
    public static final String API_REPORT_CIRCLE = FINAL_URL + "/v1/dynamics/report";
}
