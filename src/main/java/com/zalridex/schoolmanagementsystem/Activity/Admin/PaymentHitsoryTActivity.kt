/*
 * Fetches the subscription list once, in onCreate, using the id, token, user type and institute id
 * saved in the "School App" preferences. On success the rows go to SubscirptionItemAdapter, which
 * is attached before the call and also gets every search edit as a filter string. The loading
 * layout covers the call and is hidden whichever way it ends.
 */
package com.zalridex.schoolmanagementsystem.Activity.Admin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.zalridex.schoolmanagementsystem.Adapter.SubscirptionItemAdapter
import com.zalridex.schoolmanagementsystem.Network.model.DataResponse
import com.zalridex.schoolmanagementsystem.Network.model.Subscirption.SubscriptionListDatum
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_payment_hitsory_t.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Subscriptions: a student's own, every one of the institute for other users; the search box filters them. */
class PaymentHitsoryTActivity : AppCompatActivity() {
    /**
     * One instance serves both the text watcher and the response, so filtering and the loaded data
     * reach the same adapter.
     */
    val adapter = SubscirptionItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_hitsory_t)
        subscription_rv.layoutManager = LinearLayoutManager(this)
        subscription_rv.adapter = adapter
        search_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after each edit with the box's whole current text, so the adapter filters on
            // the full query rather than on the changed characters.
            override fun afterTextChanged(s: Editable?) = adapter.filter("" + s)
        })
        // Started only after the layout manager, adapter and watcher are in place, so the callback
        // has a list to fill.
        api_calling_for_subscription_list()
    }

    private fun api_calling_for_subscription_list() {
        loading_layout.visibility = View.VISIBLE
        // A key that was never saved is sent as an empty string.
        val sharedPref = getSharedPreferences("School App", Context.MODE_PRIVATE)
        ServiceCall.callGetSubscriptionList(this, sharedPref.getString("Auth_ID", ""), sharedPref.getString("Auth_Token", ""),
            sharedPref.getString("User_Type", ""), sharedPref.getString("Ins_id", ""))
            .enqueue(object : Callback<DataResponse<List<SubscriptionListDatum>>> {
                override fun onResponse(call: Call<DataResponse<List<SubscriptionListDatum>>>, response: Response<DataResponse<List<SubscriptionListDatum>>>) {
                    loading_layout.visibility = View.GONE
                    // success is compared as a number, and only 1 counts. With no body the
                    // comparison is false, so that case falls through to the snackbar.
                    if (response.body()?.success?.toInt() == 1) {
                        // The rows are copied into a new ArrayList before the adapter receives
                        // them.
                        adapter.set_data(ArrayList(response.body()!!.data), this@PaymentHitsoryTActivity)
                    } else {
                        // This covers a reply whose success is not 1 and a reply with no body;
                        // either way the server's message is shown.
                        Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<DataResponse<List<SubscriptionListDatum>>>, t: Throwable) {
                    loading_layout.visibility = View.GONE
                    // A request that never produced a reply shows the exception's message.
                    Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
                }
            })
    }
}
