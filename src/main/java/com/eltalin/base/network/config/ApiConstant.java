/*
 * Collects the relative server paths that the networking code requests, grouped into nested
 * interfaces by feature area, plus one service version string. Every field is a compile-time
 * String constant, so callers name them as ApiConstant.Group.NAME or implement a group interface
 * to use them unqualified. Nothing is computed, shared or changed at run time, and no call order
 * applies. The grouping is only a naming aid: a path's prefix need not match its group, and the
 * same path string can appear under more than one constant.
 */
package com.eltalin.base.network.config;

/**
 * Serves only as a holder of static members: it keeps no instance state, and its nested interfaces
 * are reached through the class name.
 */
public class ApiConstant {

    /**
     * A class-level String, not part of any group; because it is a constant variable set from a
     * literal, Java copies its value into every class that reads it, so changing it means
     * rebuilding those classes as well.
     */
    public static final String SERVICE_API_VERSION = "416";

    /**
     * 联盟系统相关接口
     */
    public interface UnionApi {
        /**
         * Fields declared in an interface are implicitly public, static and final, so each entry
         * is a fixed path string that no code can reassign at run time.
         */
        String API_UNION_CREATE = "api/society/apply";//创建联盟
        String API_UNION_BASE_INFO = "api/society/info";//联盟详情
        /**
         * Sits among the society paths but uses the family prefix; entries are not sorted by
         * prefix, so search by value rather than by position when looking for a path.
         */
        String API_FAMILY_TAB_CONFIG = "api/family/familyListSortType"; //家族分类列表
        String API_UNION_MIEN_UNION = "api/society/user";//我的联盟
        String API_UNION_ALL_UNION = "api/society/list";//联盟列表
        String API_UNION_QUIT = "api/society/exit";//退出联盟
        String API_UNION_SEARCH = "api/society/search";//搜索联盟
        String API_UNION_SET_ROLE = "api/society/setRole";//设置 盟主、首席行政
        String API_UNION_MIEN_UNION_MEMBER = "api/society/userList";//我的联盟成员列表
        String API_UNION_APPLY_DETAIL = "api/society/applyDetail";//已申请加入联盟的详情
        String API_UNION_DISPOSE_JOIN = "api/society/disposeJoin";//处理联盟申请

        /**
         * From here the group holds family paths beside the society ones above; both live in one
         * interface, so a class implementing UnionApi sees all of them without qualification.
         */
        String API_FAMILY_CREATE = "api/family/create"; //创建家族
        String API_FAMILY_EDIT_INTO = "api/family/editFamilyInfo"; //家族设置
        String API_FAMILY_EDIT_USER_INTO = "api/family/editFamilyUserInfo"; //家族设置用户信息
        String API_FAMILY_SIMPLE_INFO = "api/family/getMySimpleFamilyInfo"; //获取我要加入的家族个人基本信息
        String API_FAMILY_QUIT = "api/family/quitTheFamily"; //退出家族
        String API_FAMILY_INVITE_JOIN = "api/family/inviteToJoinTheFamily"; //邀请加入家族
        String API_FAMILY_DAILY_CHECKIN = "api/family/dailyCheckIn"; //每日签到
        String API_FAMILY_APPLY_JOIN = "api/family/applyJoinFamily"; //申请加入家族
        String API_FAMILY_VISITOR_JOIN = "api/family/visitorsJoin"; //游客加入家族
        String API_FAMILY_VISITOR_QUIT = "api/family/touristQuitTheFamily"; //游客退出家族
        /**
         * This entry and the review entry below are separate paths under the same family prefix;
         * each constant carries its own string, so moving one does not move the other.
         */
        String API_FAMILY_APPLY_TO_JOIN_LIST = "api/family/applyToJoinTheList"; //待审核列表
        String API_FAMILY_REVIEW_JOIN = "api/family/reviewApplicationJoinFamily"; //审核申请加入家族
        String API_FAMILY_SET_MEMBER_PERMISS = "api/family/setMemberPermissions"; //设置成员身份权限
        String API_FAMILY_MEMBER_LIST = "api/family/familyMemberList"; //家族成员列表
        String API_FAMILY_LIST = "api/family/familyList"; //家族列表
        String API_FAMILY_DETAIL = "api/family/familyDetails"; //家族详情
    }

    /**
     * 动态APi
     */
    public interface DynamicApi {
        /**
         * 跟动态相关的 后台接口联调都在这里了 只要是这么个事情都可以通过这个接口获取接口url
         */
        String API_GET_DYNAMIC_INDEX_TOPIC = "api/dyn/getDynamicTopicList";//首页动态TOPIC列表 下面一级级剥离，这个直接在首页就去做了
        /**
         * Most paths in this group share the api/dyn prefix, but a few are kept here from other
         * prefixes, such as the IP city lookup under api/sys and the video list under api/video.
         */
        String API_DYNAMIC_MAIN_HOME = "api/dyn/home";//首页动态列表
        String API_SAY_HELLO = "api/dyn/sayHello";//发布动态-打招呼
        String API_GET_DYNAMIC_DETAIL = "api/dyn/details";//获取动态详情
        String API_ADD_LIKE = "api/dyn/like/add";//动态点赞
        String API_DYN_PUBLISH = "api/dyn/publish";//发布动态
        String API_GET_REPLY_LIST = "api/dyn/reply";//获取动态评论列表
        String API_REPLY_DYNAMIC = "api/dyn/reply/add";//发布评论
        String API_GET_REPLY_DETAIL = "api/dyn/reply/detail";//获取评论详情
        String API_DELETE_DYNAMIC_COMMENT = "api/dyn/reply/delete";//删除评论
        String API_GET_LIKE_LIST = "api/dyn/like/list";//获取点赞列表
        String API_IP_CITY = "api/sys/ip";//获取IP 城市
        /**
         * The topic entries in this run differ only in their last segment; the classify and
         * classify-list paths are distinct strings even though their names are close.
         */
        String API_DYN_TOPIC_TYPE = "api/dyn/getDynamicSquareTopicClassify";//topic类型列表
        String API_DYN_TOPIC_TYPE_CHILD = "api/dyn/getDynamicTopicSquareClassifyList";//3级 获取topic 详情列表
        String API_DYN_GUESS_TOPIC = "api/dyn/searchDynamicTopicList";//您可能对这个感兴趣
        String API_DYN_TOPIC_DETAIL = "api/dyn/getDynamicTopicDetails";//topic对应当前的参与人数
        String API_DYN_GET_VIDEO_LIST = "api/video/list";//获取视频大家列表
        String API_DYN_HIDEDYN = "api/dyn/hideDyn";//屏蔽动态 (关注用户后，弹窗)
        /**
         * A single path covers both setting and removing a top position, as its note states; there
         * is no separate remove constant in this group.
         */
        String API_SET_DYNAMIC_TOP = "api/dyn/top";//动态置顶，删除置顶
        String API_SET_VISIBLE_TYPE = "api/dyn/upVisibleType";//动态设置可见范围
        String API_ALL_NOTIFICATION_LIST = "api/dyn/notices/list";//获取通知列表  包含点赞与动态通知
        String API_DELETE_DYNAMIC = "api/dyn/delete";//删除动态
        String API_USERINFO_RMATION = "api/dyn/guideUserInformation"; //动态首页获取用户个人资料填写状态
        /**
         * Unlike the other entries in this group, this value begins with a slash; the constant
         * holds the string exactly as written, and nothing in this class strips or adds a leading
         * slash.
         */
        String API_ADD_NOT_LIKE = "/api/dyn/notLike/add";//动态不感兴趣 返回 isNotLike == 1 :动态不感兴趣


    }

    /**
     * 台Api
     */
    public interface SkillApi{
        /**
         * Entries here mostly use the api/skill prefix, but the group also holds api/sayu,
         * api/user/info and api/skillOrder paths.
         */
        String API_COMPANY_GETKILL = "api/skill/getReview";//获取文化小哥接的审核平台
        String API_SET_PRICE = "api/skill/setPrice";//设置技能价格
        /**
         * Has no inline note; its path differs from API_SET_PRICE above in its last segment, so
         * the two are separate endpoints despite their similar names.
         */
        String API_SET_SKILL_PRICE = "api/skill/editSkillPrice";
        String API_SKILL_REVIEW_DETAILS = "api/skill/reviewDetails";
        String API_APPLY_SAYU = "api/sayu/applySayu";//申请文化小哥
        /**
         * Holds the same string as AccountApi.API_MINE_EDITUSERINFO; the two constants are
         * independent, so editing one leaves the other on the old path.
         */
        String API_EDIT_USER_INFO="api/user/info/editUserInfo";//文化小哥编辑资料
        String API_TODAY_STATISTICS = "api/skill/todayStatistics";//平台流水累计
        String API_GET_USER_BALANCE = "api/skillOrder/getUserBalance";//技能提现
        String API_GET_CERTIFYLIST = "api/skill/getCertifyList"; // 徽章认证列表
        String API_REVIEW_SKILL = "api/skill/reviewSkill"; // 提交技能审批
        String API_GET_USER_INFO_APPROVE = "api/user/info/getUserInfoApprove"; // 查询认证资料审核
        String API_EDIT_SKILL_SHOW_STATUS = "api/skill/editSkillShowStatus"; // 文化小哥设置技能展示开关
        /**
         * Holds the same string as AccountApi.API_FANS_SETONLINE; changing either constant does
         * not update the other.
         */
        String API_SET_SET_ONLINE = "api/skill/setOnline"; // 技能上下线

    }

    /**
     * 声U
     */
    public interface SayUApi {
        /**
         * Home-page entries here use the api/homepage prefix while most of the group uses api/sayu
         * or api/confessionWall.
         */
        String API_SAYU_INDEX_MAKE_FRIEND = "api/homepage/entertainmentDating";//新首页找友列表
        String API_SAYU_INDEX_CONFIG = "api/homepage/showConfig";//新首页配置
        String API_GET_ENTERTAINMENT_FRIENDS = "api/sayu/getEntertainmentFriends";
        String API_SAYU_INFIRST = "api/sayu/getInFirst";//吸引首刀
        String API_DOINFIRST = "api/sayu/doInFirst";//吸引首刀
        String API_SAYU_RECOMMENDHOURLIST = "api/sayu/recommendHourList";//小红人
        String API_RECSAYULIST = "api/sayu/recSayuList";//推荐最新加入
        String API_LISTNEARBY = "api/sayu/listNearby";//附近的人  // gender=1 男 gender=2 女
        String API_FRIENDLIST = "api/sayu/friendList"; //找友  查看   gender=1 男 gender=2 女
        /**
         * The confession wall entries from here down share the api/confessionWall prefix; the gift
         * wall status entry further on uses the same prefix although it is set apart by blank
         * lines.
         */
        String API_CONFESSIONLIST ="api/confessionWall/confessionList";//表白墙列表
        String API_TOPINFO ="api/confessionWall/topInfo";//表白墙顶部数据
        String API_REPLYADD ="api/confessionWall/reply/add";//评论回复
        String API_REPLYDELETE ="api/confessionWall/reply/delete";//删除评论
        String API_SETLIKESTATUS ="api/confessionWall/setLikeStatus";//点赞
        String API_PUSH_CONFESSION ="api/confessionWall/pushConfession";//发表表白
        String API_DELETE ="api/confessionWall/delete";//删除表白
        String API_CONFESSIONCOMMENTLIST ="api/confessionWall/confessionCommentList";//评论列表
        String API_QUERY_CONFESSSION_SETS ="api/confessionWall/queryConfesssionSets";//表白墙权限设置
        String API_CONFESSIONDETAIL ="api/confessionWall/confessionDetail";//表白墙详情
        String API_LIST_RANK_GIFT ="api/gift/getGiftRankList";//礼物排行榜
        String API_LIST_RANK_GIFT_DETAIL ="api/gift/getGiftRankListByGiftId";//礼物排行榜 - 单个礼物
        /**
         * Lives in SayUApi although its path is under api/skill, so the three filter entries here
         * come from two different prefixes.
         */
        String API_GETFILTERPARAM ="api/skill/getFilterParam";//首页筛选弹层
        String API_GETSAYULISTFILTERARG ="api/sayu/getSayuListFilterArg";//新筛选弹层
        String API_GETNEARBYFILTERARG ="api/sayu/getNearbyFilterArg";//新筛选弹层


        String API_FINDGIFTWALLINFO ="api/confessionWall/findGiftWallInfo";//赠送状态


        /**
         * The ranking entries from here on span three prefixes, chatRoom extension, mychatRoom and
         * billboard, so all ranking paths have to be gathered from several places in this group.
         */
        String API_LIST_RANK_ROOM ="api/chatRoom/extension/chatRoomRankList"; //包房排行榜
        String API_LIST_BOARD ="api/mychatRoom/rankingChatRoomAll"; //榜单

        String API_LIST_LISTUCOINBOARD ="api/billboard/listUCoinBoard"; //排行总榜
        String API_LIST_LISTRICHESUCOINBOARD ="api/billboard/listRichesUCoinBoard"; //富豪榜单

        String API_LIST_RICHESCHARMRANKINGALL ="api/mychatRoom/richesCharmRankingAll"; //最新+魅力+本周+上周排行榜
        String API_LIST_HALL_FAME ="api/billboard/loadHallFameList"; // 名人堂

        String API_SAYU_ONLINE_STATUS = "api/user/getUserOnlineStatus";//小哥在线状态
        /**
         * Begins with a slash, as do the next two entries; the slash is part of each stored value.
         */
        String API_GET_HOME_TAB_LIST = "/api/sayu/listType";//获取首页tab列表数据
        String API_UPLOAD_SEVEN_DAY_GIFT_PACKAGE_LOOK = "/api/user/info/newRegistrationPackageLook";//判断是否可以请求七日礼包弹窗
        String API_SEVEN_DAY_STATUS = "/api/user/info/newRegistrationPackage";//获取七日礼包弹窗倒计时状态

        /**
         * One of several videoShow paths spread across groups: get is below, update is in
         * AccountApi, and income and delete are in MineApi.
         */
        String API_SAY_HI_VIDEO_SHOW = "/api/user/info/videoShow/greet";
        String API_STATISTICS_GODDES_CLICK_INFO = "api/user/newVideoGoddess/jumpUserInfo";

        String API_GET_INVITATION_VIDEO_DATA = "/api/user/info/videoShow/get";//获取视频悬浮数据
        /**
         * Uses the api/skillOrder prefix, the same one as SkillApi.API_GET_USER_BALANCE.
         */
        String API_FIND_CALL_LIST = "api/skillOrder/callSkillList"; // 技能付费呼叫 市场接口


        /**
         * The two entries here and CallApi's evaluation paths all sit under api/chat/call, but
         * these are kept in SayUApi.
         */
        String API_SAYU_CALL_EVALUATE = "api/chat/call/callEvaluation"; // 速配页 缘分来电（拦截弹窗）
        String API_SAYU_CALL_EVALUATE_INFO = "api/chat/call/callSettlementInfo"; // 速配页 通话消耗金额
        String API_GET_GODDES_WELFARE_INFO = "api/user/info/femaleUserGuidanceCertification"; // 女神：判断是否显示认证高额福利弹窗;礼物墙疑似女神：判断是否显示审核提示条
        String API_LIST_FENG_YUN_RANK = "/api/activity/cans/getLeaderboard"; // 获取助力风云榜排版

        /**
         * Paired with API_LOVE_GOD_DIALOG_RESPONSE below; the two paths differ only in the get and
         * set prefix of their last segment.
         */
        String API_LOVE_GOD_DIALOG_SWITCH = "/api/greet/getGreetHidePop"; //爱神 财神 收集机器人

        String API_LOVE_GOD_DIALOG_RESPONSE = "/api/greet/setGreetHidePop"; //爱神 财神 收集回复机器人

        /**
         * Shares the api/chat/support prefix with the three customize-greet entries in MineApi.
         */
        String API_EDIT_GREETINGPANEL = "api/chat/support/editGreetingPanel";

    }

    /**
     * Groups account, profile, relation, sign-in and settings paths drawn from the user, set,
     * dailyTask, sayu, skill, chatRoom and app prefixes.
     */
    public interface AccountApi {
        String API_QUERYCERTIFICATION = "api/user/queryCertification";//认证展示
        String API_USER_GIFT_WALLLIST = "/api/user/gift/loadGiftWallList";//礼物墙列表
        String API_USER_INFO_LOADRICHESCHARMHEARTBEATS ="/api/user/info/loadRichesCharmHeartbeats";//富豪魅力列表

        /**
         * These two names start with POST_ rather than API_; the value is still a bare path, and
         * the name prefix sets no request method by itself.
         */
        String POST_IS_FOLLOW = "api/user/isFollow"; //是否有关注
        String POST_FOLLOW_OR_UNFOLLOW_USER = "api/user/relation/followuser"; //关注 / 取消关注
        String API_USER_FOLLOWLIST = "api/user/relation/followlist"; //取消关注 传
        String API_USER_BLACKLIST = "api/user/relation/blacklist"; //拉黑 传 isblack (0:取消 1: 拉黑)
        String API_COMPLAINT = "api/user/relation/complaint"; //举报 取消操作相同接口
        String API_RELATION_INFORM = "api/user/relation/inform";//--添加聊天官方举报

        String API_USER_CALL_GUIDE = "api/user/getTheGuidanceVideoInformation"; // 拨打指导视频

        String API_PERSONAL_MYGIFT = "/api/user/gift/mygift";//可赠送礼物


        String API_MINE_EDITUSERINFO = "api/user/info/editUserInfo";
        /**
         * The user-id lookup value starts with a slash while the sub-tag lookup below does not,
         * though both sit under api/user/info.
         */
        String API_GET_LABEL_INFO_BY_UID = "/api/user/info/getLabulByUid";//根据UID获取标签数据
        String API_GET_LABEL_BY_PID = "api/user/info/getSubtagInfoById";//查询标签维度主表ID查询对应的子标签表

        String API_HEADGETCONFIGURE = "api/sayu/headgetconfigure";//获取个人详情（基础属性、相册...）

        String API_MINE_GETFULLINFO = "api/user/info/getFullInfo";
        String API_UPDATEPORTRAIT = "api/user/info/updatePortrait";//修改头像昵称
        String API_GET_PERSON_DATA = "api/user/getPersonalData";//首页更多的个人信息
        String API_POST_SAYU_REALAUTH = "api/sayu/realAuth"; //实名认证（财务）

        String API_LISTALBUM = "api/user/info/listAlbum"; //获取更多相册
        String API_TASK_SIGNIN = "api/dailyTask/signIn"; //签到
        String API_GETSIGNINFO = "api/dailyTask/getSignInfo"; //获取签到信息
        String API_GETSIGNINREMIND = "api/dailyTask/getSignInRemind"; //签到提醒
        String API_TASK_SETSIGNINREMIND = "api/dailyTask/setSignInRemind"; //设置签到提醒
        String API_USER_FENSILIST = "api/user/relation/fensilist"; //粉丝列表
        String API_USER_GOODFRIENDLIST = "api/user/relation/goodFriendList"; //达人粉丝列表

        String API_USER_CLEARTODAYVISITORS  = "api/sayu/clearTodayVisitors";//清空今日访客
        String API_USER_VISITORLIST  = "api/sayu/visitorlist"; //访客列表
        String API_USER_SETREMARK  = "api/sayu/setRemark";//镀上专属印记

        String API_MINE_GET_HEAD_INFO = "api/user/getPersonalHead";//获取我的主页的 头像/会员标识
        String API_NEWGETSIGNINFO = "api/dailyTask/getSignInfoNew";//获取连续签到用户数据

        /**
         * Holds the same string as MineApi.API_SETNOTICE; the two constants are independent.
         */
        String API_LIVE_PROMOTION_VIDEO = "api/set/setNotice";


        String API_MINE_GET_FULL_INFO_PARTS = "api/user/info/getFullInfoParts";
        String API_EDIT_COVER_VIDEO = "api/user/info/videoShow/update"; // 更新封面视频
        /**
         * Lives in AccountApi although its path is under api/dyn, so not every dynamic path is in
         * DynamicApi.
         */
        String API_DYN_IMAGEDYNLIST = "/api/dyn/imageDynList"; // 照片墙下拉列表
        String API_MINE_GET_ACHIEVE = "api/user/getAchievementList";

        /**
         * The phone and password change paths sit under api/set, while the account removal paths
         * that follow sit under api/user.
         */
        String API_USER_MODIFYTEL = "api/set/modifyTel"; //设置-修改手机号码
        String API_USER_MODIFYPWD = "api/set/modifyPwd"; //设置-修改密码
        String API_USER_VERIFYPASSWORD = "api/user/verifyPassword";//账号注销-验证密码
        String API_USER_LOGOFF = "api/user/logOff";//账号注销-注销账号
        String API_USER_LOGOFFREASON = "/api/user/logOffReason";//注销原因选项

        String API_SKILL_SETPRICEBYTYPe = "/api/skill/setPriceByType";

        String API_GET_AUDIO_TEMPLATE = "api/skill/getAudioTemplate";//获取音频过审场景
        String API_GET_CONTENT_BEFORELOGIN = "api/sys/getContentBeforeLogin";//根据日期获取本地前段文本


        String API_GET_SELECT_PARAMS_LIST = "api/user/info/selectParameterList";//文化小哥资料

        String API_GET_USER_TODAY_SIGN_STATUS = "api/dailyTask/getUserTodaySignStatus";//获取用户首页当日签到状态


        // 姻亲关系
        String API_GET_RELATIONSHIP_GROUP_INFO = "/api/chatRoom/relatives/relationFriendsGroup"; // 获取好友分组列表，及被邀请人状态信息
        /**
         * The relatives entries in this block all start with /api/chatRoom/relatives even though
         * they are grouped under AccountApi rather than with chat room paths.
         */
        String API_GET_INVITATION_RECORD = "/api/chatRoom/relatives/invitationRecord"; // 获取邀请记录
        String API_HANDLER_BIND_INVITATION = "/api/chatRoom/relatives/handleBindRelatives"; // 邀请人对被邀请人，送亲属卡
        //解绑姻亲
        String API_HANDLER_UN_BIND_INVITATION = "/api/chatRoom/relatives/handleNegotiateUnbindRelatives"; // 协商解绑处理
        String API_GET_UNBIND_RECORD = "/api/chatRoom/relatives/unbindRecord"; // 获取协商解绑提交记录
        String API_GET_REPEAT_BIND_PRICE = "/api/chatRoom/relatives/rekindlePastRomancePrice"; //获取再次邀请的信息
        String API_HANDLER_REPEAT_BIND_INVITATION = "/api/chatRoom/relatives/handleRekindlePastRomance";//处理再次邀请
        String API_APPLY_REPEAT_BIND_INVITATION = "/api/chatRoom/relatives/rekindlePastRomance";//发送再次邀请
        /**
         * Not a relatives path despite its position; it sits under /api/app.
         */
        String API_GET_USER_CODE = "/api/app/getUserCode";//获取登陆防护码


        String API_USER_CANCELBLACK = "api/user/relation/cancelblack";//2.拉黑--解除黑名单（isBlack=0）
        String API_USER_INFO_THUMBUPCARD = "/api/user/info/thumbUpCard";//点赞名片

        String API_USER_DELALBUMPIC = "api/user/info/delAlbumPic"; //删除相册单个图片
        /**
         * One of several sign-related dailyTask paths in this group, beside getSignInfo,
         * getSignInfoNew, getSignInRemind and getUserTodaySignStatus; each is a distinct string.
         */
        String API_USER_GET_USER_SIGN_INFO = "api/dailyTask/getUserSignInfo";//获取用户签到相关信息
        /**
         * Video online state uses the api/set prefix, while the next entry for skill online state
         * uses api/skill.
         */
        String API_FANS_SETVIDEOONLINE = "api/set/setVideoOnline";//根据用户ID 设置视频接听上线/下线状态
        String API_FANS_SETONLINE = "api/skill/setOnline";//技能上下线

        String API_USER_LOGOFF_TIP = "api/user/logOffTip";

        String API_USER_GAME_LIST = "api/user/getRecentlyGamePlayList";

        String API_USER_INFO_FOR_EDIT_USER_INFO = "api/user/info/getUserInfoForEditUserInfo";

        String API_USER_MOUNTS_LIST = "api/user/getMountsList"; //坐骑

        String API_FANS_SET_AUTO_MATCH = "api/set/setCallMatch";
        /**
         * Room search sits under mychatRoom and user search under user, both kept here in
         * AccountApi.
         */
        String API_SEARCHROOM = "api/mychatRoom/searchRoom";
        String API_SEARCHUSER = "api/user/searchUser";
        String API_SET_SETADDRESS = "api/set/setAddress";
        /**
         * A different path from API_TASK_SIGNIN above (sign versus signIn) under the same
         * dailyTask prefix, so pick by value, not by name.
         */
        String API_USER_SIGN = "api/dailyTask/sign";

    }

    /**
     * Holds home, wallet, payment, greeting and settings paths as well as profile ones; the group
     * name does not limit the prefixes used.
     */
    public interface MineApi {
        String API_SAYU_GREET ="api/sayu/greet";//打招呼
        String API_SAYU_MULTIPERSON_VOICELIST ="api/sayu/multiPersonVoiceList";//首页多人语音房列表
        String API_SENDGUARD = "api/user/relation/sendGuard"; //发送守护
        /**
         * Holds the same string as AccountApi.API_LIVE_PROMOTION_VIDEO.
         */
        String API_SETNOTICE = "api/set/setNotice"; // 首页顶部刷新条
        String API_UPDATEALBUM = "api/user/info/updateAlbum";//设置主页信息

        String API_PAYMENT_LIST = "api/payment/list";//充值金额列表
        /**
         * Shares its constant name with RechargeUrlConstant.API_USERRECHARGE but not its value, so
         * the class used to qualify the name decides which path a caller gets.
         */
        String API_USERRECHARGE = "api/payment/addOrder";//充值
        String API_GETNOTICEINFO = "api/set/getNoticeInfo";//推直播设置
        String API_MESSAGE_CONTENT = "api/user/relation/messageContent";//关注——赠送语音

        String API_CHECK_ONE_YUAN_RECHARGE =  "/api/user/firstAndRechargeGuidance/info";

        String API_USER_RANDOM_NICKNAME = "api/user/info/randomNickname";


        String API_GREET_GETCITYMATCHPOP = " api/greet/getCityMatchPop";
        String API_GREET_SENDCITYMATCH = "api/greet/sendCityMatch";
        /**
         * The city-match and today-fate entries come in pop and send pairs under api/greet.
         */
        String API_GREET_GETTODAYFATEPOP = "api/greet/getTodayFatePop";
        String API_GREET_SENDTODAYFATE = "api/greet/sendTodayFate";

        /**
         * Wallet paths in this group sit under api/user/purse: flow records list and delete,
         * assets, the filter list and the black VIP info entry.
         */
        String API_WALLET_LIST = "api/user/purse/listFlowRecords";//钱包流水列表
        String API_WALLET = "api/user/purse/assets";//金币、魅力值、现金-信息查询

        String API_DYNAMIC_NOTICE = "api/dyn/notice/set";//设置单个用户动态通知开关
        String API_DYNAMIC_NOTICE_ALL = "api/dyn/notice/sets";//设置所有用户动态通知开关

        String API_GET_VIDEO_VOICE_SWITCH_INFO = "/api/user/info/getCallSwitchStatus"; // 获取语音、视频开关状态
        String API_GET_MATERIALS_REVIEW_DATA = "/api/user/info/getMaterialsReviewData";

        String API_USER_INFO_DRESS_UP = "api/user/info/getDressUp";//实名认证女神详情

        String API_GET_TRANSFER_SETTING = "api/set/getTransferSetting";//获取用户可提现 余额 比例等比
        String API_SET_TRANSFER_SETTING = "api/set/setTransferSetting";//提交提现比例

        String API_GET_CHECKUSERLIST = "api/user/checkUserList";

        String API_GET_ALL_ACCOUNT = "api/user/info/getMainChildAccountList";//获取主副account账户信息列表
        String API_GETFILTERLIST = "api/user/purse/getFilterList";//获取钱包过滤列表

        String API_USER_VIP_TOP_PRIVILEGE_USER_LIST = "api/user/vip/topPrivilegeUserList";//获取vip荣耀同袍列表
        String API_MINE_ACCOUNTINFO = "api/user/info/getUserAccountInfo";
        String API_MINE_USERINFO = "api/user/info/getMySimple";

        String API_USER_SUPPORT_TOPAGE = "api/user/support/toPage";

        /**
         * The set, edit and get customize-greet paths differ only in the verb of the last segment.
         */
        String API_SET_CUSTOMIZE_GREET_MSG = "api/chat/support/setCustomizeGreetMsg";
        String API_EDIT_CUSTOMIZE_GREET_MSG = "api/chat/support/editCustomizeGreetMsg";
        String API_GET_CUSTOMIZE_GREET_MSG = "api/chat/support/getCustomizeGreetMsg";

        String API_UPLOAD_VOICE_VERIFY_CODE_TO_SHUMEI = "api/sms/uploadVoiceVerifyCodeToShuMei";//一键登录风控接口

        String API_CHAT_CALL_MISSEDCALLPOPUPS = "api/chat/call/missedCallPopUps";

        String API_BLACK_VIP_INFO = "api/user/purse/blackVipInfo";
        String API_CHECK_INCOME = "/api/user/info/videoShow/income";
        String API_DELETEFLOWRECORDS = "api/user/purse/deleteFlowRecords";
        String API_DEL_PERSONAL_VIDEO = "/api/user/info/videoShow/delete";
        String API_MATCH_VIDEO_POPUP = "api/chat/call/matchVideoPopup";
    }

    /**
     * Holds startup and main-screen paths: daily tasks, device reporting, rewards, banners and app
     * configuration.
     */
    public interface MainApi {
        String API_NEW_USER_TASK = "api/dailyTask/newUserTask";
        String API_GUIDECHATROOM = "api/sayu/guideChatRoom";
        String API_USER_OLD_USER_REWARD = "api/user/oldUserGetReward";
        String API_OLD_USER_POP = "api/user/oldUserPop";
        String API_GET_TASK_REWARD = "api/dailyTask/getTaskReward";
        String API_GET_USER_TASK = "api/dailyTask/getUserTask";

        /**
         * The two device-report paths differ only by the Activity suffix; the constant names tie
         * the second to the not-logged-in case.
         */
        String API_POST_DEVICE_IDENTIFIER = "/api/app/pInfo";
        String API_POST_DEVICE_IDENTIFIER_NO_LOGIN = "/api/app/pInfoActivity";

        String API_FREE_COIN_POPPROMPT = "/api/dailyTask/freeCoinPopupPrompt";  //顶部弹窗

        String API_ACCEPT_LOVE_BELL = "api/user/info/receiveLoveBell";

		String API_ADV_BANNER = "api/adv/getAdvList";// 获取活动banner图
        String API_NAVIGATION_ICON = "api/app/appNavigationIcon";//更新tab显示设置

        String API_GET_JUDGE_ACTIVITY_ENTRANCE = "api/activity/judgeActivityEntrance";//获取风云榜活动入口判断接口
        String API_GET_INCENTIVE_VIDEO_REWARDS = "api/dailyTask/incentiveVideoRewards";//激励视频
        String API_GET_BEAUTY_VIDEO_SET_CONFIG = "api/sys/getBeautyVideoSetConfig";//APP端配置--邀请视频配置
        String API_GET_LOAD_PERSONAL_CENTER_CONFIG = "api/sys/loadPersonalCenterConfig";//个人中心图标配置
    }

    /**
     * Holds app configuration, upload token, online state and debug report paths.
     */
    public interface SystemApi {

        String API_SYSTEM_HIDE = "api/app/hide";
        String API_GETGENERALSETTINGS = "api/set/getGeneralSettings";
        String API_MODIFYGENERALSETTINGS = "api/set/modifyGeneralSettings";
        String API_GETAPPTEXTCONFIG = "api/app/getAppTextConfig"; // App文案配置接口

        String API_SYSTEM_GETSYSCONFIG = "api/sys/getSysConfig";
        String API_SYSTEM_LOADAPPSYSCONFIG= "api/sys/loadAppSysConfig";

        String API_SYSTEM_GETQINIUTOKEN = "api/sys/getQiniuToken";
        String API_UPDATELASTTIME = "api/user/updateLastTime";
        String API_UPLOAD_USER_ONLINE_STATUS = "api/sys/uploadUserOnlineStatus";
        /**
         * These three entries are the only api/debug paths in this class.
         */
        String API_REPORT_FPS = "api/debug/fps";
        String API_REPORT_EVIL_METHOD = "api/debug/evilMethod";
        String API_REPORT_CALL_LOG = "api/debug/callLogReporting";
    }


    /**
     * Holds call, speed-dating and call-record paths, mostly under api/chat/call; the token entry
     * further down is the one exception, under a different prefix.
     */
    public interface CallApi {


        String API_CALL_FIRST_IMPRESSION_CHANGE = "api/chat/call/impression/hangup"; // 第一印象挂断（首印象挂断后更换新对象）

        /**
         * The only constant in this class whose name starts with GET_ rather than API_ or POST_.
         */
        String GET_CALL_RECORD_LIST= "api/chat/call/getCallRecordList";

        String API_CALL_PRICE_STATE = "api/chat/call/getHomeCallSwitch";//同屏行情开关状态
        /**
         * The video speed-dating values begin with a slash while the voice ones do not; otherwise
         * the two pairs are parallel.
         */
        String API_CALL_MATCHVIDEOSPEEDDATING = "/api/chat/call/matchVideoSpeedDating";//速配列表--语音视频速配
        String API_CALL_MATCHVOICESPEEDDATING = "api/chat/call/matchVoiceSpeedDating";//速配列表--语音视频速配
        String API_CALL_VIDEOSPEEDDATING = "/api/chat/call/videoSpeedDating";
        String API_CALL_VOICESPEEDDATING = "api/chat/call/voiceSpeedDating";


        String API_CALL_PRICE_IOS = "api/chat/call/getPriceIos";

        String API_CALL_TIME_PRICE = "api/chat/call/start";

        String API_CALL_SUBMITCALLHANGUP = "api/chat/call/hangup";

        String API_CALL_ORDER_CREATE = "api/chat/call/create";

        String API_YX_LOGIN_TOKEN = "api/netease/token";
        String API_CALL_GET_REFUEL_BACK = "api/chat/call/getRefuelBack"; // 获取仅需操作(抖加弹窗)

        String API_GET_EVALUATE_LIST = "api/chat/call/callEvaluationOptions"; // 获取评价列表
        String API_POST_EVALUATE_REASON = "api/chat/call/callEvaluationReason"; // 提交评价
        String API_DELETE_CALL_RECORD = "api/chat/call/deleteCallRecord"; // 删除通话记录

        /**
         * A fixed literal like every other entry; it is not built from SERVICE_API_VERSION.
         */
        String API_FEMALE_CALL_IN_ANSWER = "api/chat/call/match/voice2025";//（预告弹窗的接听

    }


}
