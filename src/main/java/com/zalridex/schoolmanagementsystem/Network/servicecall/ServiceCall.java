/*
 * Turns a screen's arguments into a request on ApiInterface and hands back the unsent Retrofit
 * Call. Each method calls api, which reuses one static Retrofit until Links.server_url changes. It
 * then builds its form with fields, auth and file: auth puts the four session fields first and the
 * call's own fields after them, and file turns an optional File into a part. Callers choose
 * enqueue, whose answers are posted to the main thread, or execute, which blocks the calling
 * thread. No method here sends anything by itself.
 */
package com.zalridex.schoolmanagementsystem.Network.servicecall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links;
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

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The calls of the screens to the school server. Each one sends the signed-in user's id, token,
 * type and institute with its own fields.
 */
public class ServiceCall {
    /**
     * Shared by every call and built lazily by api. When the server address changes it is
     * replaced, not updated.
     */
    private static Retrofit retrofit;

    /**
     * Links.init runs before the check on every call, so the address compared is the one Links
     * holds at that moment. A new ApiInterface proxy is created each time over the shared
     * Retrofit.
     */
    static ApiInterface api(Context ctx) {
        Links.init(ctx);
        // The comparison is on the string form of the base URL. Setting Links.server_url to
        // another address, as the tests do, makes the next call build a new Retrofit; an equal
        // string keeps the old one.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Links.server_url)) {
            // Answers are handed to the main thread, where the screens touch their views.
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(Links.server_url).callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit.create(ApiInterface.class);
    }

    /** The form fields from name, value pairs; a null value is sent empty. */
    static Map<String, RequestBody> fields(String... pairs) {
        // A LinkedHashMap keeps the parts in the order the pairs are given. A repeated name keeps
        // its first position but takes the later value.
        Map<String, RequestBody> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // pairs is read two at a time, name then value, so it must have an even length; an odd
            // length reads past the end and throws ArrayIndexOutOfBoundsException. Because
            // text/plain has no charset, OkHttp encodes the value as UTF-8 and adds charset=utf-8
            // to the part's type. For example, fields("batch_id", "11", "folder_id", "4") yields
            // two parts in that order.
            map.put(pairs[i], RequestBody.create(MediaType.parse("text/plain"), pairs[i + 1] == null ? "" : pairs[i + 1]));
        }
        return map;
    }

    /**
     * Builds the session fields user_id, token, user_type and ins_id first, then adds the call's
     * own pairs. Because putAll runs last, a pair that reuses a session name replaces its value:
     * passing "token", "x" as a pair sends token x.
     */
    static Map<String, RequestBody> auth(String id, String token, String user_type, String ins_id, String... pairs) {
        Map<String, RequestBody> map = fields("user_id", id, "token", token, "user_type", user_type, "ins_id", ins_id);
        map.putAll(fields(pairs));
        return map;
    }

    /**
     * Returns null when there is no file, so callers can pass an optional File straight through.
     * The part's filename is the file's own name, and its type is application/octet-stream
     * whatever the content. OkHttp reads the bytes from disk when the request body is written, not
     * here.
     */
    static MultipartBody.Part file(String name, File file) {
        if (file == null) return null;
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    /**
     * Sign-in sends no session fields, since it is the call that yields them.
     */
    public static Call<DataResponse<SignInDatum>> callSignIn(Context ctx, String contact_number, String password) {
        return api(ctx).signIn(fields("contact_number", contact_number, "password", password));
    }

    public static Call<GetBannerBaseResponse> callGetBannerList(Context ctx, String id, String token, String user_type, String ins_id) {
        return api(ctx).bannerList(auth(id, token, user_type, ins_id));
    }

    public static Call<BatchListBaseResponse> callGetBatchList(Context ctx, String id, String token, String user_type, String ins_id) {
        return api(ctx).batchList(auth(id, token, user_type, ins_id));
    }

    public static Call<BaseResponse> callPurchaseBatch(Context ctx, String id, String token, String user_type, String ins_id,
                                                       String batch_id, String payment_id, String amount) {
        // The payment id and amount are sent exactly as given. The generic post reads the answer
        // only as a BaseResponse, so nothing beyond success and message is parsed here.
        return api(ctx).post("purchase_batch", auth(id, token, user_type, ins_id,
                "batch_id", batch_id, "payment_id", payment_id, "amount", amount), null, null);
    }

    /**
     * instructor_id fills the ins_id session field. The parameter no_of_attemps is sent under the
     * field name no_of_attempts. The material goes as part material_file and the thumbnail as
     * thumbnail_file, and each is left out when its File is null.
     */
    public static Call<BaseResponse> callAddStudyMaterial(Context ctx, String auth_id, String auth_token, String user_type, String instructor_id,
                                                          String batch_id, String chapter_id, String folder_id, String subfolder_id, String subsubfolder_id,
                                                          String material_name, String file_type, String no_of_attemps, String video_link,
                                                          File batch_File, File thumbnail_File) {
        return api(ctx).post("add_study_material", auth(auth_id, auth_token, user_type, instructor_id,
                "batch_id", batch_id, "chapter_id", chapter_id, "folder_id", folder_id, "subfolder_id", subfolder_id,
                "subsubfolder_id", subsubfolder_id, "material_name", material_name, "file_type", file_type,
                "no_of_attempts", no_of_attemps, "video_link", video_link),
                file("material_file", batch_File), file("thumbnail_file", thumbnail_File));
    }

    /**
     * Sends the same form as callAddStudyMaterial, with material_id added right after the session
     * fields to name the row to change. When both Files are null, only the form fields are sent.
     */
    public static Call<BaseResponse> callEditStudyMaterial(Context ctx, String auth_id, String auth_token, String user_type, String instructor_id,
                                                           String material_id, String batch_id, String chapter_id, String folder_id, String subfolder_id,
                                                           String subsubfolder_id, String material_name, String file_type, String no_of_attemps,
                                                           String video_link, File batch_File, File thumbnail_File) {
        return api(ctx).post("edit_study_material", auth(auth_id, auth_token, user_type, instructor_id,
                "material_id", material_id, "batch_id", batch_id, "chapter_id", chapter_id, "folder_id", folder_id,
                "subfolder_id", subfolder_id, "subsubfolder_id", subsubfolder_id, "material_name", material_name,
                "file_type", file_type, "no_of_attempts", no_of_attemps, "video_link", video_link),
                file("material_file", batch_File), file("thumbnail_file", thumbnail_File));
    }

    /**
     * Lists the materials of one folder in a batch; batch_id and folder_id follow the session
     * fields.
     */
    public static Call<DataResponse<List<StudyMaterialList>>> callGetStudyMaterialList(Context ctx, String id, String token, String user_type,
                                                                                      String ins_id, String batch_id, String folder_id) {
        return api(ctx).studyMaterialList(auth(id, token, user_type, ins_id, "batch_id", batch_id, "folder_id", folder_id));
    }

    /**
     * View and delete send the same single material_id field and differ only in the endpoint name.
     */
    public static Call<BaseResponse> callViewStudyMaterial(Context ctx, String id, String token, String user_type, String ins_id, String material_id) {
        return api(ctx).post("view_study_material", auth(id, token, user_type, ins_id, "material_id", material_id), null, null);
    }

    public static Call<BaseResponse> callDeleteStudyMaterial(Context ctx, String id, String token, String user_type, String ins_id, String material_id) {
        return api(ctx).post("delete_study_material", auth(id, token, user_type, ins_id, "material_id", material_id), null, null);
    }

    public static Call<DataResponse<List<FolderListDatum>>> callGetFolderList(Context ctx, String id, String token, String user_type,
                                                                             String ins_id, String batch_id) {
        return api(ctx).folderList(auth(id, token, user_type, ins_id, "batch_id", batch_id));
    }

    public static Call<BaseResponse> callEditFolder(Context ctx, String id, String token, String user_type, String ins_id,
                                                    String folder_id, String folder_name) {
        return api(ctx).post("edit_folder", auth(id, token, user_type, ins_id, "folder_id", folder_id, "folder_name", folder_name), null, null);
    }

    public static Call<DataResponse<List<LiveClassListDatum>>> callGetLiveClassList(Context ctx, String id, String token, String user_type,
                                                                                   String ins_id, String batch_id) {
        return api(ctx).liveClassList(auth(id, token, user_type, ins_id, "batch_id", batch_id));
    }

    /** Adds a live class when live_class_id is empty, else edits that one. */
    public static Call<BaseResponse> callSaveLiveClass(Context ctx, String id, String token, String user_type, String ins_id,
                                                       String live_class_id, String batch_id, String title, String date, String time,
                                                       String method, String url) {
        // date and time are sent as the strings given; nothing here formats or checks them.
        return api(ctx).post("save_live_class", auth(id, token, user_type, ins_id, "live_class_id", live_class_id,
                "batch_id", batch_id, "title", title, "date", date, "time", time, "method", method, "url", url), null, null);
    }

    /** action is one of go_live_class, join_live_class, complete_live_class, delete_live_class. */
    public static Call<BaseResponse> callLiveClassAction(Context ctx, String action, String id, String token, String user_type,
                                                         String ins_id, String live_class_id) {
        // The action becomes the path segment, so complete_live_class posts to
        // api/complete_live_class. Any string is accepted here.
        return api(ctx).post(action, auth(id, token, user_type, ins_id, "live_class_id", live_class_id), null, null);
    }

    public static Call<BaseResponse> callCompleteLiveClass(Context ctx, String user_id, String token, String user_type, String Insid,
                                                           String live_class_id) {
        // A shorthand for callLiveClassAction with the complete_live_class action; the other
        // parameters pass through in the same order.
        return callLiveClassAction(ctx, "complete_live_class", user_id, token, user_type, Insid, live_class_id);
    }

    public static Call<BaseResponse> callAddLiveclassMes(Context ctx, String Auth_ID, String Auth_Token, String User_Type, String Ins_id,
                                                         String live_class_id, String created_id, String mes_type, String mes, File selected_file) {
        // The attachment goes as part media_file, and this call never sends a thumbnail part. A
        // null selected_file sends the form fields alone.
        return api(ctx).post("add_live_class_message", auth(Auth_ID, Auth_Token, User_Type, Ins_id, "live_class_id", live_class_id,
                "created_id", created_id, "mes_type", mes_type, "mes", mes), file("media_file", selected_file), null);
    }

    public static Call<GetLiveClassChatBaseResponse> callGetLiveClassChat(Context ctx, String user_id, String token, String user_type,
                                                                          String Insid, String live_class_id, String offset, String limit) {
        // offset and limit are passed as strings for the server to page the chat; nothing here
        // checks their range.
        return api(ctx).liveClassChat(auth(user_id, token, user_type, Insid, "live_class_id", live_class_id, "offset", offset, "limit", limit));
    }

    public static Call<GetLiveClassStudent> callGetLiveClassStudent(Context ctx, String user_id, String token, String user_type,
                                                                    String Insid, String live_class_id) {
        return api(ctx).liveClassStudents(auth(user_id, token, user_type, Insid, "live_class_id", live_class_id));
    }

    public static Call<DataResponse<List<QuizDatum>>> callGetQuizList(Context ctx, String id, String token, String user_type,
                                                                     String ins_id, String batch_id) {
        return api(ctx).quizList(auth(id, token, user_type, ins_id, "batch_id", batch_id));
    }

    public static Call<DataResponse<List<SubscriptionListDatum>>> callGetSubscriptionList(Context ctx, String id, String token,
                                                                                         String user_type, String ins_id) {
        // The payment test calls this with execute to read the subscriptions synchronously after a
        // purchase.
        return api(ctx).subscriptionList(auth(id, token, user_type, ins_id));
    }

    public static Call<DataResponse<List<BatchComments>>> callGetBatchComments(Context ctx, String id, String token, String user_type,
                                                                              String ins_id, String comment_id) {
        // Sends only comment_id besides the session fields.
        return api(ctx).batchComments(auth(id, token, user_type, ins_id, "comment_id", comment_id));
    }
}
