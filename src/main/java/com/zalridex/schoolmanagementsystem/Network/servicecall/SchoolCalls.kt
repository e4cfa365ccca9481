package com.zalridex.schoolmanagementsystem.Network.servicecall

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse
import com.zalridex.schoolmanagementsystem.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A value of the signed-in user's "School App" preferences, "" when absent. */
fun Context.school_pref(key: String) = "" + getSharedPreferences("School App", Context.MODE_PRIVATE).getString(key, "")

/** Sends the call with the loading view up; success 1 hands the answer on, else the server's message shows. */
fun <T : BaseResponse> AppCompatActivity.school_api(call: Call<T>, done: (T) -> Unit) {
    // The activity's layout must hold both loading_layout and main_layout; the Snackbars below
    // attach to main_layout.
    val loading = findViewById<View>(R.id.loading_layout)
    loading.visibility = View.VISIBLE
    // The callbacks run on the executor of the Retrofit that built the call; ServiceCall's is the
    // main thread, so views may be touched here.
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            loading.visibility = View.GONE
            val body = response.body()
            // done runs only when the body exists and its success is 1; every other answer, an
            // HTTP error included, goes to the Snackbar.
            if (body?.success?.toInt() == 1) done(body)
            else Snackbar.make(findViewById(R.id.main_layout), "" + body?.message, Snackbar.LENGTH_LONG).show()
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            loading.visibility = View.GONE
            Snackbar.make(findViewById(R.id.main_layout), "" + t.message, Snackbar.LENGTH_LONG).show()
        }
    })
}
