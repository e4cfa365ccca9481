/*
 * Puts the Batch_name extra in the header and fetches that batch's quizzes once, in onCreate. The
 * user id and type read from preferences are used twice: as arguments of the call and as
 * constructor arguments of PastQuizListItemAdapter, which receives the list on success. Any
 * failure leaves the list without an adapter and shows a snackbar.
 */
package com.zalridex.schoolmanagementsystem.Activity.DailyQuiz

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevia.logisticbookingapp.Adpater.PastQuizListItemAdapter
import com.google.android.material.snackbar.Snackbar
import com.zalridex.schoolmanagementsystem.Network.model.DataResponse
import com.zalridex.schoolmanagementsystem.Network.model.MainQuizList.QuizDatum
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_daily_quiz.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The daily quizzes of the batch given by "Batch_id" (opened from a batch with "Module_id" "7"). */
class DailyQuizActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_quiz)
        // The header is set before the call, so the title is visible while the list loads.
        header_txt.text = "" + intent.getStringExtra("Batch_name")
        quiz_rv.layoutManager = LinearLayoutManager(this)
        api_calling_for_quiz_list()
    }

    private fun api_calling_for_quiz_list() {
        loading_layout.visibility = View.VISIBLE
        val sharedPref = getSharedPreferences("School App", Context.MODE_PRIVATE)
        // Kept in locals because the adapter must get the same values that the request used.
        val id = sharedPref.getString("Auth_ID", "")
        val user_type = sharedPref.getString("User_Type", "")
        // The batch comes from the Batch_id extra; if that extra is absent, null is sent.
        ServiceCall.callGetQuizList(this, id, sharedPref.getString("Auth_Token", ""), user_type,
            sharedPref.getString("Ins_id", ""), intent.getStringExtra("Batch_id"))
            .enqueue(object : Callback<DataResponse<List<QuizDatum>>> {
                override fun onResponse(call: Call<DataResponse<List<QuizDatum>>>, response: Response<DataResponse<List<QuizDatum>>>) {
                    loading_layout.visibility = View.GONE
                    if (response.body()?.success?.toInt() == 1) {
                        // The "" + prefix turns the nullable preference values into the non-null
                        // strings the adapter takes.
                        quiz_rv.adapter = PastQuizListItemAdapter("" + id, "" + user_type, response.body()!!.data, this@DailyQuizActivity)
                    } else {
                        // A reply without success 1, or with no body, shows the server's message
                        // instead of a list.
                        Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<DataResponse<List<QuizDatum>>>, t: Throwable) {
                    loading_layout.visibility = View.GONE
                    // A request that got no usable reply shows the exception's message.
                    Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
                }
            })
    }
}
