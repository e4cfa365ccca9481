/*
 * Declares the server calls as Retrofit methods, each a multipart POST to a path under api/.
 * ServiceCall builds the form maps and file parts, picks the method and returns the unsent Call,
 * which a screen or test then enqueues or executes. One generic method covers every endpoint whose
 * answer is read only as a BaseResponse. Each list or session endpoint has its own method, so Gson
 * can parse its answer into the matching model type.
 */
package com.zalridex.schoolmanagementsystem.Network.servicecall;

import com.zalridex.schoolmanagementsystem.Network.model.Banner.GetBannerBaseResponse;
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse;
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchComments;
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListBaseResponse;
import com.zalridex.schoolmanagementsystem.Network.model.DataResponse;
import com.zalridex.schoolmanagementsystem.Network.model.FolderList.FolderListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.GetLiveClassChat.GetLiveClassChatBaseResponse;
import com.zalridex.schoolmanagementsystem.Network.model.LiveClass.LiveClassListDatum;
import com.zalridex.schoolmanagementsystem.Network.model.LiveClassStudent.GetLiveClassStudent;
import com.zalridex.schoolmanagementsystem.Network.model.MainQuizList.QuizDatum;
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum;
import com.zalridex.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList;
import com.zalridex.schoolmanagementsystem.Network.model.Subscirption.SubscriptionListDatum;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The school server's endpoints. Every request is a multipart form: the fields by name, and a
 * file part where a file is sent (a null part is left out).
 */
public interface ApiInterface {
    /**
     * The endpoint string fills the {endpoint} segment, so posting "purchase_batch" reaches
     * api/purchase_batch, and callLiveClassAction passes its action string straight through. The
     * two file parts are separate parameters, so a call can send a material file, a thumbnail,
     * either one or none.
     */
    @Multipart
    @POST("api/{endpoint}")
    Call<BaseResponse> post(@Path("endpoint") String endpoint, @PartMap Map<String, RequestBody> fields,
                            @Part MultipartBody.Part file, @Part MultipartBody.Part thumbnail);

    /**
     * Carries only the contact number and password. It is the one endpoint ServiceCall sends
     * without the session fields, because the session comes from its answer.
     */
    @Multipart
    @POST("api/signin")
    Call<DataResponse<SignInDatum>> signIn(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/banner_list")
    Call<GetBannerBaseResponse> bannerList(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/batch_list")
    Call<BatchListBaseResponse> batchList(@PartMap Map<String, RequestBody> fields);

    /**
     * List endpoints share the generic DataResponse wrapper, with a List of the row model as its
     * data. The banner, batch, chat and student answers use their own response classes instead.
     */
    @Multipart
    @POST("api/live_class_list")
    Call<DataResponse<List<LiveClassListDatum>>> liveClassList(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/live_class_chat")
    Call<GetLiveClassChatBaseResponse> liveClassChat(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/live_class_students")
    Call<GetLiveClassStudent> liveClassStudents(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/folder_list")
    Call<DataResponse<List<FolderListDatum>>> folderList(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/study_material_list")
    Call<DataResponse<List<StudyMaterialList>>> studyMaterialList(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/quiz_list")
    Call<DataResponse<List<QuizDatum>>> quizList(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/subscription_list")
    Call<DataResponse<List<SubscriptionListDatum>>> subscriptionList(@PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST("api/batch_comments")
    Call<DataResponse<List<BatchComments>>> batchComments(@PartMap Map<String, RequestBody> fields);
}
