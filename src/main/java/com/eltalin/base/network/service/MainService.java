/*
 * The Main API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.entity.main.TaskEntity;
import com.eltalin.base.network.entity.main.JudgeActivityEntity;
import com.eltalin.base.network.entity.main.FreeCoinPopEntity;
import com.eltalin.base.network.entity.main.OldUserPopEntity;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import retrofit2.http.Url;
import okhttp3.RequestBody;
import retrofit2.http.Query;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import rx.Observable;
import com.eltalin.network.response.HttpResponse;

public interface MainService {
    // the pop-ups and ads of the main page.
    @GET("api/adv/getAdvList")
    Observable<HttpResponse<AdvBannerEntity>> getAdvList(@Query("type") String type);

    @GET("api/user/oldUserPop")
    Observable<HttpResponse<OldUserPopEntity>> oldUserPop();

    @GET("api/dailyTask/freeCoinPopupPrompt")
    Observable<HttpResponse<FreeCoinPopEntity>> freeCoinPopupPrompt();

    @GET("api/activity/judgeActivityEntrance")
    Observable<HttpResponse<JudgeActivityEntity>> judgeActivityEntrance(@Query("type") int type);

    @POST
    Observable<HttpResponse> requestPost(@Url String path, @Body RequestBody body);

    @GET("api/dailyTask/getTaskList")
    Observable<HttpResponse<TaskEntity>> getTaskList();

    @GET("api/sys/loadPersonalCenterConfig")
    Observable<HttpResponse<com.eltalin.base.network.entity.mine.PersonalCenterMenu>> loadPersonalCenterConfig();
    @POST(com.eltalin.base.network.config.ApiConstant.MainApi.API_GET_TASK_REWARD)
    Observable<HttpResponse<Object>> getTaskReward(@Body RequestBody body);

    // the love radar's match taken for a chat
    @POST(com.eltalin.base.network.config.ApiConstant.MainApi.API_ACCEPT_LOVE_BELL)
    Observable<HttpResponse<Object>> LoveBellChat(@Body RequestBody body);
}
