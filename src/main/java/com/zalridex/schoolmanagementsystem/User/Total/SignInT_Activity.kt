/*
 * Decides at start-up whether to show the sign-in form or go straight to the home screen, using an
 * Is_Login flag in the School App preference file. When the form is used, the click handler
 * validates both fields and api_calling_for_sign_in sends them through ServiceCall.callSignIn. A
 * successful answer is written field by field into the same preference file, which school_pref and
 * the tests read back. Only after that write does open_home start the home screen and close this
 * one.
 */
package com.zalridex.schoolmanagementsystem.User.Total

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.zalridex.schoolmanagementsystem.Activity.Admin.HomeTotalActivity
import com.zalridex.schoolmanagementsystem.Network.model.DataResponse
import com.zalridex.schoolmanagementsystem.Network.model.SignIn.SignInDatum
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.R
import kotlinx.android.synthetic.main.activity_sign_in.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-in with contact number and password. A good pair stores the user's session in the
 * "School App" preferences and opens the home screen; a stored session skips this screen.
 */
class SignInT_Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPref = getSharedPreferences("School App", Context.MODE_PRIVATE)
        // The flag is checked before setContentView, so a signed-in user never sees the form. The
        // return keeps onCreate from inflating the layout after open_home has already called
        // finish.
        if (sharedPref.getString("Is_Login", "") == "True") {
            open_home()
            return
        }
        setContentView(R.layout.activity_sign_in)
        btn_signin.setOnClickListener {
            // The contact number is trimmed, but the password is kept exactly as typed, spaces
            // included.
            val contact = et_contact_number.text.toString().trim()
            val password = et_password.text.toString()
            // Only the first empty field gets an error. With both fields empty, only the contact
            // field is marked.
            if (contact.isEmpty()) {
                et_contact_number.error = getString(R.string.contact_number_error)
            } else if (password.isEmpty()) {
                et_password.error = getString(R.string.password_error)
            } else {
                api_calling_for_sign_in(contact, password)
            }
        }
    }

    private fun api_calling_for_sign_in(contact: String, password: String) {
        loading_layout.visibility = View.VISIBLE
        // The callback runs on the main thread through the executor set in ServiceCall.api, which
        // is why it can change views directly.
        ServiceCall.callSignIn(this, contact, password).enqueue(object : Callback<DataResponse<SignInDatum>> {
            override fun onResponse(call: Call<DataResponse<SignInDatum>>, response: Response<DataResponse<SignInDatum>>) {
                loading_layout.visibility = View.GONE
                val user = response.body()?.data
                // Both a success of 1 and a non-null data object are required. A success without
                // data falls through to showing the server's message.
                if (response.body()?.success?.toInt() == 1 && user != null) {
                    // commit writes synchronously, so Is_Login and the session ids are saved
                    // before the home screen starts.
                    getSharedPreferences("School App", Context.MODE_PRIVATE).edit()
                        .putString("FullName", user.fullName)
                        .putString("ContactNumber", user.contactNumber)
                        .putString("Photo", user.photo)
                        .putString("Auth_ID", user.authId)
                        .putString("Auth_Token", user.authToken)
                        .putString("Ins_id", user.insId)
                        .putString("User_Type", user.userType)
                        .putString("Is_Login", "True")
                        .commit()
                    open_home()
                } else {
                    Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<DataResponse<SignInDatum>>, t: Throwable) {
                loading_layout.visibility = View.GONE
                Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private fun open_home() {
        startActivity(Intent(this, HomeTotalActivity::class.java))
        // finish removes this screen from the back stack, so pressing Back on the home screen does
        // not return to sign-in.
        finish()
    }
}
