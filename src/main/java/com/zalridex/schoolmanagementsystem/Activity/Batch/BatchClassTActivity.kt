/*
 * Fetches the batch list on every onResume and builds a new BatchItemTAdapter from it, passing on
 * the user type and module_id. Buying a batch takes three steps that share pay_batch_id and
 * pay_amount. startPayment stores both and opens Razorpay's checkout. Razorpay then calls
 * onPaymentSuccess or onPaymentError on this activity, which is its PaymentResultListener. On
 * success both fields and the payment id go to the purchase call, and a successful purchase
 * reloads the list.
 */
package com.zalridex.schoolmanagementsystem.Activity.Batch

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.cymevia.logisticbookingapp.Adpater.BatchItemTAdapter
import com.google.android.material.snackbar.Snackbar
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.zalridex.schoolmanagementsystem.Network.model.BaseResponse
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListBaseResponse
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_batch_class_t.*
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The institute's batches for one section ("module_id" from the drawer). A student buys a paid
 * batch through Razorpay's checkout; the server records the purchase once Razorpay reports it paid.
 */
class BatchClassTActivity : AppCompatActivity(), PaymentResultListener {
    /**
     * Empty when the starting intent has no module_id extra; it is handed to every adapter built
     * here.
     */
    var module_id = ""
    /**
     * Written by startPayment and read back by onPaymentSuccess, so they always describe the
     * checkout that was opened last.
     */
    var pay_batch_id: String? = null
    var pay_amount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_class_t)
        module_id = intent.getStringExtra("module_id") ?: ""
        // Only the layout manager is set here; the adapter is attached later, once the list has
        // arrived.
        batch_rv.layoutManager = LinearLayoutManager(this)
    }

    // Loads on every return to the front, so a batch bought meanwhile shows as purchased.
    override fun onResume() {
        super.onResume()
        api_calling_for_batch_list()
    }

    private fun api_calling_for_batch_list() {
        loading_layout.visibility = View.VISIBLE
        val sharedPref = getSharedPreferences("School App", Context.MODE_PRIVATE)
        // Read once as a non-null string so that the call and the adapter get the same value.
        val user_type = "" + sharedPref.getString("User_Type", "")
        ServiceCall.callGetBatchList(this, sharedPref.getString("Auth_ID", ""), sharedPref.getString("Auth_Token", ""),
            user_type, sharedPref.getString("Ins_id", "")).enqueue(object : Callback<BatchListBaseResponse> {
            override fun onResponse(call: Call<BatchListBaseResponse>, response: Response<BatchListBaseResponse>) {
                loading_layout.visibility = View.GONE
                val body = response.body()
                if (body?.success?.toInt() == 1) {
                    // Each load replaces the adapter. If batchListData is missing, an empty list
                    // is shown.
                    batch_rv.adapter = BatchItemTAdapter(user_type, module_id, body.batchListData ?: listOf(), this@BatchClassTActivity)
                } else {
                    Snackbar.make(main_layout, "" + body?.message, Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<BatchListBaseResponse>, t: Throwable) {
                loading_layout.visibility = View.GONE
                Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /** Opens Razorpay's checkout for the batch; amount in rupees, sent in paise. */
    fun startPayment(amount: Int, batch_id: String?) {
        // Stored before checkout opens because the success callback is given only the payment id.
        pay_batch_id = batch_id
        pay_amount = amount
        val checkout = Checkout()
        checkout.setKeyID(getString(R.string.razorpay_key_id))
        val options = JSONObject()
        options.put("name", getString(R.string.app_name))
        options.put("currency", "INR")
        // Razorpay takes the amount in the smallest unit, so 499 rupees is sent as 49900 paise.
        options.put("amount", amount * 100)
        // The batch id also travels on the payment as a note.
        options.put("notes", JSONObject().put("batch_id", batch_id))
        checkout.open(this, options)
    }

    override fun onPaymentSuccess(payment_id: String?) {
        loading_layout.visibility = View.VISIBLE
        val sharedPref = getSharedPreferences("School App", Context.MODE_PRIVATE)
        // The amount is sent back in rupees as text (for example "499"), not the paise given to
        // checkout.
        ServiceCall.callPurchaseBatch(this, sharedPref.getString("Auth_ID", ""), sharedPref.getString("Auth_Token", ""),
            sharedPref.getString("User_Type", ""), sharedPref.getString("Ins_id", ""), pay_batch_id, payment_id, "" + pay_amount)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    loading_layout.visibility = View.GONE
                    Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                    // The server's message is shown either way, and only a success of 1 reloads
                    // the list so the batch appears as bought.
                    if (response.body()?.success?.toInt() == 1) api_calling_for_batch_list()
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    loading_layout.visibility = View.GONE
                    Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
                }
            })
    }

    override fun onPaymentError(code: Int, response: String?) {
        // Nothing is sent to the server here, and pay_batch_id keeps its value until the next
        // startPayment.
        Snackbar.make(main_layout, "" + response, Snackbar.LENGTH_LONG).show()
    }
}
