/*
 * Makes one comment fetch in onCreate, using the saved credentials and the Comment_id extra. When
 * the server reports success, a new BatchCommentItemAdapter is attached. The loading layout is
 * hidden whether the server accepts, refuses or cannot be reached. Nothing reloads later, so new
 * comments appear only when the screen is opened again.
 */
package com.zalridex.schoolmanagementsystem.Activity.Batch

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevia.logisticbookingapp.Adpater.BatchCommentItemAdapter
import com.google.android.material.snackbar.Snackbar
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchComments
import com.zalridex.schoolmanagementsystem.Network.model.DataResponse
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_batch_comment.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The comments on the banner whose id comes as "Comment_id". */
class BatchCommentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_comment)
        // The layout manager is set before the request starts, so it is in place when the callback
        // attaches the adapter.
        comment_rv.layoutManager = LinearLayoutManager(this)
        loading_layout.visibility = View.VISIBLE
        val sharedPref = getSharedPreferences("School App", Context.MODE_PRIVATE)
        // If the intent has no Comment_id extra, getStringExtra gives null and that null is sent
        // as the id.
        ServiceCall.callGetBatchComments(this, sharedPref.getString("Auth_ID", ""), sharedPref.getString("Auth_Token", ""),
            sharedPref.getString("User_Type", ""), sharedPref.getString("Ins_id", ""), intent.getStringExtra("Comment_id"))
            .enqueue(object : Callback<DataResponse<List<BatchComments>>> {
                override fun onResponse(call: Call<DataResponse<List<BatchComments>>>, response: Response<DataResponse<List<BatchComments>>>) {
                    loading_layout.visibility = View.GONE
                    // Only a success of 1 builds the list. A missing body makes the comparison
                    // false.
                    if (response.body()?.success?.toInt() == 1) {
                        comment_rv.adapter = BatchCommentItemAdapter(response.body()!!.data, this@BatchCommentActivity)
                    } else {
                        // When the server refuses, its own message is shown.
                        Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<DataResponse<List<BatchComments>>>, t: Throwable) {
                    loading_layout.visibility = View.GONE
                    // Network or parsing failures reach here and show the exception's message.
                    Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
                }
            })
    }
}
