/*
 * Runs the signed-in home screen: a drawer menu, a banner carousel and a horizontal batch strip,
 * with buttons to other screens and to social and store pages. onCreate wires everything once and
 * reads the user's name, photo, type and credentials from the "School App" preferences. init hides
 * menu rows by user type and starts the banner and batch requests, whose callbacks fill shared
 * lists in Links that WalkAdapter and the batch adapter read. A successful banner load restarts
 * auto_swipe_banner, whose self-reposting runnable on handlerBanner is cleared in onDestroy.
 * onResume refreshes the profile text and banners and compares the installed version with the
 * latest one.
 */
package com.zalridex.schoolmanagementsystem.Activity.Admin

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.zalridex.schoolmanagementsystem.Activity.Announcement.AnnouncemnetLsitActivity
import com.zalridex.schoolmanagementsystem.Activity.Batch.BatchClassTActivity
import com.zalridex.schoolmanagementsystem.Activity.DoubtSession.DoubtSessionActivity
import com.zalridex.schoolmanagementsystem.Activity.Download.DownloadVideoActivity
import com.zalridex.schoolmanagementsystem.Activity.Live.GetLiveClassActivity
import com.zalridex.schoolmanagementsystem.Activity.Settings.PrivancyPoliceActivity
import com.zalridex.schoolmanagementsystem.Activity.Settings.SettingsActivity
import com.zalridex.schoolmanagementsystem.Activity.Slider.SilderActivity
import com.zalridex.schoolmanagementsystem.Activity.Store.StoreListActivity
import com.zalridex.schoolmanagementsystem.Activity.Student.EditStudentActivity
import com.zalridex.schoolmanagementsystem.Activity.Student.StudentListActivity
import com.zalridex.schoolmanagementsystem.Activity.Teacher.EditProfileTeacher
import com.zalridex.schoolmanagementsystem.Activity.Teacher.TeacherListActivity
import com.zalridex.schoolmanagementsystem.Network.Webutlis.Links
import com.zalridex.schoolmanagementsystem.Network.model.Banner.GetBannerBaseResponse
import com.zalridex.schoolmanagementsystem.Network.model.BatchList.BatchListBaseResponse
import com.zalridex.schoolmanagementsystem.Network.servicecall.ServiceCall
import com.zalridex.schoolmanagementsystem.R
import com.zalridex.schoolmanagementsystem.User.Total.SignInT_Activity
import com.google.android.material.snackbar.Snackbar
import com.cymevia.logisticbookingapp.Adpater.BatchDashboardItemAdapter
import com.razorpay.Checkout
import com.shashank.sony.fancydialoglib.Animation
import com.shashank.sony.fancydialoglib.FancyAlertDialog
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener
import com.shashank.sony.fancydialoglib.Icon

import kotlinx.android.synthetic.main.admin_drawer_total_layout.*

import java.net.URLEncoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every view used below comes from the synthetic import of admin_drawer_total_layout, so no method
 * here may touch a view before setContentView has run.
 */
class HomeTotalActivity : AppCompatActivity() {
    /**
     * Index of the banner page the swipe loop last selected. It is kept across loads, so a reload
     * continues from it unless it is out of range for the new list.
     */
    var counter_banner=0
    /**
     * Time of the last back press handled outside the drawer, in milliseconds. It starts at 0, so
     * the first press only shows the exit hint.
     */
    var mBackPressed: Long = 0
    /**
     * Window in milliseconds for the second back press: a press 8000 ms after the previous one
     * finishes the screen, while one 9500 ms after only shows the hint again.
     */
    val TIME_INTERVAL = 9000
    /**
     * Delay in milliseconds between automatic banner page changes. The first change after a load
     * also waits this long.
     */
    var speedScroll: Long = 9000
    var  newVersion = ""
    /**
     * Created while the activity is constructed on the main thread, so the banner runnable runs on
     * the UI thread and may change viewpager directly.
     */
    val handlerBanner = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for dark status bar icons, to suit a light status bar background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        // Slides this screen in from the right as the previous one slides out to the left.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        // The layout must be set here, before init and the other setup calls, because they all
        // reach views through the synthetic properties.
        setContentView(R.layout.admin_drawer_total_layout)
        // Warms up the Checkout payment library with the application context before any payment is
        // started.
        Checkout.preload(applicationContext)
        // init sends the banner and batch requests, and onResume, which follows onCreate, sends
        // the banner request a second time.
        init()
        profile_detail()
        set_drawer()
        click_fun()
        tab_click_fun()
        share_fun()
    }

    /**
     * The header bell button leads to the same announcement list as the two notification rows in
     * the drawer.
     */
    private fun tab_click_fun() {
        btn_notification.setOnClickListener {
            // Sets the shared batch selection to "0" before the announcement list opens, as the
            // drawer rows do too.
            Links.selected_batch_id="0"
            val intent= Intent(this@HomeTotalActivity, AnnouncemnetLsitActivity::class.java)
            startActivity(intent)
        }
    }

    private fun init() {
        // A horizontal, non-reversed list for the batch strip that api_calling_for_batch_list
        // fills.
        batch_dashboard_rv.layoutManager = LinearLayoutManager(
            applicationContext,
            LinearLayoutManager.HORIZONTAL, false
        )
        // The listener adds nothing beyond the base class; the swipe loop keeps its own position
        // in counter_banner.
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })


        // The batch class row is hidden for every user type.
        batch_class_li.visibility=View.GONE
        val sharedPref = this@HomeTotalActivity.getSharedPreferences(
            "School App", Context.MODE_PRIVATE)
        // User_Type is read as a string. "3" and "4" hide the same three rows, and any other
        // value, including the empty one left after logout, keeps them shown.
        val user_type = sharedPref!!.getString("User_Type", "")
        if (user_type=="4"){
            silder_img_video_li.visibility= View.GONE
            your_students_li.visibility= View.GONE
            your_faculty_li.visibility= View.GONE
        }
        else if (user_type=="3"){
            silder_img_video_li.visibility= View.GONE
            your_students_li.visibility= View.GONE
            your_faculty_li.visibility= View.GONE
        }

        // Both requests are sent without waiting for each other. Each one shows loading_layout and
        // hides it again in its own callbacks.
        api_calling_for_banner_list()
        api_calling_for_batch_list()

    }

    private fun check_version_code() {
        // The lookup runs in the background; its answer is compared back on the main thread.
        object : Links.VersionChecker() {
            override fun onPostExecute(latestVersion: String?) {
                // The installed versionName is compared as a plain string. An installed "1.2"
                // against "1.10", or an installed "1.3" against "1.2", counts as different either
                // way and raises the dialog.
                val currentVersion =
                    packageManager.getPackageInfo(packageName, 0).versionName
                Log.e("Version", " $latestVersion $currentVersion")
                // A null result skips the check.
                if (latestVersion != null) {
                    if (currentVersion != latestVersion) {
                        // No dialog is built once the activity is finishing, because onPostExecute
                        // can arrive after the user has left the screen.
                        if (!isFinishing){
                            update_app_dilogbox("Oops! Your application is in old version, Please update from play store")
                        }
                    }
                }
            }
        }.execute()
    }

    /**
     * Fills the drawer header and the greeting from the stored profile fields. It runs in onCreate
     * and again in every onResume, so changes made on a profile screen show on return.
     */
    private fun profile_detail() {
        val sharedPref = this@HomeTotalActivity.getSharedPreferences(
            "School App", Context.MODE_PRIVATE)
        val user_name = sharedPref!!.getString("FullName", "")
        val mobile = sharedPref!!.getString("ContactNumber", "")
        val img = sharedPref!!.getString("Photo", "")

        // Glide receives the photo as a string even when it is empty, and the engineer icon shows
        // while the image loads.
        Glide.with(applicationContext).load("" + img)
            .placeholder(resources.getDrawable(R.drawable.ic_engineer))
            .into(profile_img)

        tv_user_name.text = "" + user_name
        tv_user_mobile.text = "" + mobile
        tv_name.text = "" + user_name
    }

    /**
     * Wires the rate and share rows and the social icons. Each social icon opens an external page
     * with ACTION_VIEW.
     */
    private fun share_fun() {
        rate_us_rel.setOnClickListener {
            rate_app()
        }
        share_app_rel.setOnClickListener {
            share_app()
        }

        facebook_img.setOnClickListener {
            // If no app can view the link, a toast says so.
            try {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sampleacademy"))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(applicationContext, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show()
            }
        }

        // Sends the intent straight to the WhatsApp package, and starts it only if that package
        // resolves it. Without that app, the tap does nothing and shows no message.
        whatspp_img.setOnClickListener {
            try {
                val pm = this.packageManager
                val sendIntent = Intent(Intent.ACTION_VIEW)
                try {
                    // The greeting is URL-encoded so that its punctuation reaches the chat as
                    // query text.
                    val url ="https://api.whatsapp.com/send?phone=+915550100100&text=" + URLEncoder.encode("Hello...", "UTF-8");
                    sendIntent.setPackage("com.whatsapp")
                    sendIntent.data = Uri.parse(url)
                    if (sendIntent.resolveActivity(pm) != null) {
                        startActivity(sendIntent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            catch (e:Exception){

            }
        }

        // The Instagram, YouTube, Twitter and Telegram icons below use the same pattern as the
        // Facebook icon: open the page, or show a toast if that fails.
        instagram_img.setOnClickListener {
            try {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampleacademy/"))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(applicationContext, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show()
            }
        }
        youtube_img.setOnClickListener {
            try {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/c/sampleacademy"))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(applicationContext, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show()
            }
        }

        tiwer_img.setOnClickListener {
            try {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sampleacademy"))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(applicationContext, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show()
            }
        }
        telegram_img.setOnClickListener {
            try {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sampleacademy"))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(applicationContext, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Registers every drawer and header click. Most rows close the drawer first, so it is already
     * shut when the user comes back.
     */
    private fun click_fun() {
        btnMenu.setOnClickListener {
            drawerlayout.openDrawer(GravityCompat.START)
        }
        store_rel.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, StoreListActivity::class.java))
        }
        download_t_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, DownloadVideoActivity::class.java))
        }
        batch_class_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            val intent=Intent(this@HomeTotalActivity, BatchClassTActivity::class.java)
            startActivity(intent)
        }
        // Several rows open BatchClassTActivity, told apart by the module_id extra: "1" here, "2"
        // video courses, "3" tests, "4" books, "5" study material and "7" daily quiz. The batch
        // class row sends no extra.
        live_class_rel.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            val intent=Intent(this@HomeTotalActivity, BatchClassTActivity::class.java)
            intent.putExtra("module_id","1")
            startActivity(intent)
        }

        test_rel.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            val intent=Intent(this@HomeTotalActivity, BatchClassTActivity::class.java)
            intent.putExtra("module_id","3")
            startActivity(intent)
        }

        // The profile screen is chosen by user type at tap time. "2" opens the sub-admin editor,
        // "3" the teacher editor, and any other value, "4" and empty included, the student editor.
        profile_rel.setOnClickListener {
            val sharedPref = this@HomeTotalActivity.getSharedPreferences(
                "School App", Context.MODE_PRIVATE)
            val user_type = sharedPref!!.getString("User_Type", "")

            if(user_type=="2"){
                drawerlayout.closeDrawer(GravityCompat.START)
                startActivity(Intent(this@HomeTotalActivity, EditSubAdminActivity::class.java))
            }

            else if(user_type=="3"){
                drawerlayout.closeDrawer(GravityCompat.START)
                startActivity(Intent(this@HomeTotalActivity, EditProfileTeacher::class.java))
            }

            else {
                drawerlayout.closeDrawer(GravityCompat.START)
                startActivity(Intent(this@HomeTotalActivity, EditStudentActivity::class.java))
            }

        }
        video_courses_rel.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            val intent=Intent(this@HomeTotalActivity, BatchClassTActivity::class.java)
            intent.putExtra("module_id","2")
            startActivity(intent)
        }

        silder_img_video_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, SilderActivity::class.java))
        }

        doubt_session_rel.setOnClickListener {
            Links.selected_batch_id="0"
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, DoubtSessionActivity::class.java))
        }
        notification_rel.setOnClickListener {
            Links.selected_batch_id="0"
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, AnnouncemnetLsitActivity::class.java))
        }
        notification_t_li.setOnClickListener {
            Links.selected_batch_id="0"
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, AnnouncemnetLsitActivity::class.java))
        }

        // This row and transaction_history_li open the same payment history screen, but this one
        // leaves the drawer as it is.
        my_course_t_rel.setOnClickListener {
            startActivity(Intent(this@HomeTotalActivity, PaymentHitsoryTActivity::class.java))

        }

        your_students_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, StudentListActivity::class.java))
        }

        your_faculty_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, TeacherListActivity::class.java))
        }

        live_class_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, GetLiveClassActivity::class.java))
        }

        transaction_history_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, PaymentHitsoryTActivity::class.java))
        }
        study_material_rel.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            val intent=Intent(this@HomeTotalActivity, BatchClassTActivity::class.java)
            intent.putExtra("module_id","5")
            startActivity(intent)
        }

        daily_quiz_rel.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            val intent=Intent(this@HomeTotalActivity, BatchClassTActivity::class.java)
            intent.putExtra("module_id","7")
            startActivity(intent)
        }

        privacy_policy_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, PrivancyPoliceActivity::class.java))
        }

        settings_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            startActivity(Intent(this@HomeTotalActivity, SettingsActivity::class.java))
        }
        // The drawer is closed before logout finishes the activity.
        logout_li.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            logout()
        }
        book_rel.setOnClickListener {
            drawerlayout.closeDrawer(GravityCompat.START)
            val intent=Intent(this@HomeTotalActivity, BatchClassTActivity::class.java)
            intent.putExtra("module_id","4")
            startActivity(intent)
        }

    }

    /**
     * Blanks every stored profile and credential field and sets Is_Login to "False". It then
     * replaces this screen with the sign-in screen.
     */
    private fun logout() {
        val sharedPref = this@HomeTotalActivity.getSharedPreferences(
            "School App", Context.MODE_PRIVATE)

        val editor = sharedPref.edit()
        editor.putString("FullName", "")
        editor.putString("ContactNumber", "")
        editor.putString("Photo", "")
        editor.putString("Auth_ID", "")
        editor.putString("Auth_Token", "")
        editor.putString("Ins_id", "")
        editor.putString("User_Type", "")
        editor.putString("Is_Login", "False")
        // commit writes synchronously, so the cleared values are stored before the sign-in screen
        // is started.
        editor.commit()

        // finish only marks the activity for closing, so startActivity on the next line still runs
        // from it.
        finish()
        startActivity(Intent(this@HomeTotalActivity, SignInT_Activity::class.java))
    }

    /**
     * Makes opening the drawer push and shrink the main content instead of covering it.
     */
    private fun set_drawer() {
        val actionBarDrawerToggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
            this,
            drawerlayout, R.string.open, R.string.close
        ) {
            private val scaleFactor = 10f
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // The content moves right by the drawer's visible width and shrinks by up to a
                // tenth. With a 300 px drawer half open (slideOffset 0.5), translationX is 150 and
                // both scales are 1 - 0.5/10 = 0.95; fully open gives 300 and 0.9.
                val slideX: Float = drawerView.width * slideOffset
                content.translationX = slideX

                content.setScaleX(1 - slideOffset / scaleFactor)
                content.setScaleY(1 - slideOffset / scaleFactor)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                // Set your drawer close icon here
                btnMenu.setImageResource(R.drawable.ic_drawer)
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Set your drawer open icon here
                btnMenu.setImageResource(R.drawable.ic_back_arrow)
            }
        }
        // With no scrim and no elevation, the pushed content is not dimmed and the drawer casts no
        // shadow over it.
        drawerlayout.setScrimColor(Color.TRANSPARENT)
        drawerlayout.setDrawerElevation(0f)
        // The toggle is added only as a drawer listener. btnMenu gets its icon from the open and
        // close overrides above, and opens the drawer itself in click_fun.
        drawerlayout.addDrawerListener(actionBarDrawerToggle)
    }

    /**
     * Requests banners using the stored credentials and user type. On success the callback
     * replaces Links.banner_list, rebuilds the pager and its dots, and restarts the swipe loop.
     */
    private fun api_calling_for_banner_list() {
        loading_layout.visibility= View.VISIBLE
        val sharedPref = this@HomeTotalActivity.getSharedPreferences(
            "School App", Context.MODE_PRIVATE)

        val id = sharedPref.getString("Auth_ID","")
        val token = sharedPref.getString("Auth_Token","")
        val ins_id = sharedPref.getString("Ins_id","")
        val user_type = sharedPref.getString("User_Type","")
        val call: Call<GetBannerBaseResponse> = ServiceCall.callGetBannerList(
            this@HomeTotalActivity,
            id,token,user_type, ins_id)
        call.enqueue(object : Callback<GetBannerBaseResponse> {
            override fun onResponse(call: Call<GetBannerBaseResponse>, response: Response<GetBannerBaseResponse>) {
                loading_layout.visibility= View.GONE
                if (response.isSuccessful) {
                    val beanresponse: GetBannerBaseResponse? = response.body()

                    val success: Long? = beanresponse?.success
                    // Old banners are cleared and the carousel hidden before success is checked,
                    // so any answer other than success 1 leaves the carousel hidden and empty.
                    Links.banner_list.clear()
                    banner_rel.visibility=View.GONE

                    // success can only be non-null if the body was present, which is why body() is
                    // dereferenced with !! below.
                    if (success != null && success.toInt() == 1) {
                        loading_layout.visibility= View.GONE
                        if (response.body()!!.bannerListData!=null){
                            Links.banner_list=response.body()!!.bannerListData
                        }

                        // The carousel is shown only when at least one banner came back.
                        if (Links.banner_list.size>0){
                            banner_rel.visibility=View.VISIBLE
                        }

                        // A new adapter on each load makes the pager build its pages from the new
                        // list, and the dot indicator is bound to the pager again.
                        viewpager.adapter = WalkAdapter()
                        dots.setViewPager(viewpager)
                        // Each successful load restarts the one swipe loop.
                        auto_swipe_banner()
                    } else {
                        loading_layout.visibility= View.GONE
                        Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                    }
                } else {
                    loading_layout.visibility= View.GONE
                    Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                }
            }

            // Network errors and errors while reading the response end here, and the snackbar
            // shows the throwable's message.
            override fun onFailure(call: Call<GetBannerBaseResponse>, t: Throwable) {
                loading_layout.visibility= View.GONE
                Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
            }

        })
    }


    /**
     * Requests batches with the user type fixed at "2", whatever User_Type is stored, and shows
     * them in the horizontal strip.
     */
    private fun api_calling_for_batch_list() {
        loading_layout.visibility= View.VISIBLE
        val sharedPref = this@HomeTotalActivity.getSharedPreferences(
            "School App", Context.MODE_PRIVATE)

        val id = sharedPref.getString("Auth_ID","")
        val token = sharedPref.getString("Auth_Token","")
        val ins_id = sharedPref.getString("Ins_id","")
        val call: Call<BatchListBaseResponse> = ServiceCall.callGetBatchList(
            this@HomeTotalActivity,
            id,token,"2", ins_id)
        call.enqueue(object : Callback<BatchListBaseResponse> {
            override fun onResponse(call: Call<BatchListBaseResponse>, response: Response<BatchListBaseResponse>) {
                loading_layout.visibility= View.GONE
                if (response.isSuccessful) {
                    val beanresponse: BatchListBaseResponse? = response.body()

                    val success: Long? = beanresponse?.success
                    // Both shared lists are cleared before success is checked, so an unsuccessful
                    // answer leaves the strip with no data.
                    Links.batch_list.clear()
                    Links.dashboard_batch_list.clear()
                    if (success != null && success.toInt() == 1) {
                        loading_layout.visibility= View.GONE
                        if (response.body()!!.batchListData!=null){
                            Links.batch_list=response.body()!!.batchListData
                            Links.dashboard_batch_list=Links.batch_list
                            // Marks only the first batch as selected. With three batches, pos is
                            // 2, indices 0 to 2 are cleared, then index 0 is set; an empty list
                            // gives pos -1 and skips the marking.
                            val pos=Links.dashboard_batch_list.size-1
                            if (pos>=0){
                                for (i in 0..pos){
                                    Links.dashboard_batch_list.get(i).setIs_selected(false)
                                }
                                Links.dashboard_batch_list.get(0).setIs_selected(true)
                            }
                        }



                        // On success the adapter is attached even when no batch list came back,
                        // which shows an empty strip.
                        batch_dashboard_rv.adapter= BatchDashboardItemAdapter(Links.dashboard_batch_list, this@HomeTotalActivity)
                    } else {
                        loading_layout.visibility= View.GONE
                        Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                    }
                } else {
                    loading_layout.visibility= View.GONE
                    Snackbar.make(main_layout, "" + response.body()?.message, Snackbar.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<BatchListBaseResponse>, t: Throwable) {
                loading_layout.visibility= View.GONE
                Snackbar.make(main_layout, "" + t.message, Snackbar.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Shares a plain-text recommendation with the app's store link through a chooser. Any failure
     * is only logged.
     */
    private fun share_app() {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "" + resources.getString(R.string.app_name))
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.zalridex.schoolmanagementsystem" + "\n\n"
            )
            startActivity(Intent.createChooser(intent, "choose one"))
        } catch (e: Exception) {
            Log.e("error", "" + e)
        }
    }

    /**
     * Opens the store app's listing for this package. If no app handles the market scheme, it
     * falls back to the web listing.
     */
    private fun rate_app() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of the back stack, and the document and
        // multiple-task flags open it as a separate task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Runs after onCreate and on every return to this screen. It checks the version again, reloads
     * the profile text and refreshes the banners, which restarts the swipe loop on success.
     */
    override fun onResume() {
        super.onResume()
        check_version_code()
        profile_detail()
        api_calling_for_banner_list()
    }

    override fun onDestroy() {
        // Removes the self-reposting banner runnable so that it stops changing viewpager once the
        // activity is destroyed.
        handlerBanner.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

     override fun onBackPressed() {
         // A back press first closes an open drawer. Otherwise two presses within TIME_INTERVAL
         // close the screen.
         if (drawerlayout.isDrawerOpen(GravityCompat.START)) {
             drawerlayout.closeDrawer(Gravity.LEFT)
         } else {
             if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                 finish()
             } else Links.Snackbar_Short(
                 main_layout,
                 resources.getString(R.string.exit_press_back_twice_message)
             )
             // The time is stored on every press outside the drawer, so the window always counts
             // from the latest press.
             mBackPressed = System.currentTimeMillis()
         }
     }

    /**
     * Moves the banner pager one page every speedScroll milliseconds. Each run posts itself again,
     * so the loop lasts until the activity is destroyed; a new call replaces the running loop.
     * counter_banner is a field, so a later call does not reset the position. With three banners,
     * pages 1, 2 and 0 are each selected once, nine seconds apart, and then the cycle repeats.
     */
    private fun auto_swipe_banner() {
        // Passing null empties the whole handler queue. Only this method posts to handlerBanner,
        // so the call removes just the previous loop.
        handlerBanner.removeCallbacksAndMessages(null)
        val runnableBanner = object : Runnable {
            override fun run() {
                // counter_banner is the page on screen; after the last page the reset branch
                // returns to the first.
                if (counter_banner < Links.banner_list.size - 1) {
                    counter_banner++
                    viewpager.setCurrentItem(counter_banner)
                    handlerBanner.postDelayed(this, speedScroll)
                    Log.e("counter_banner", "" +counter_banner)
                } else {
                    // With an empty banner list, size - 1 is -1, so every run comes here and keeps
                    // selecting page 0.
                    counter_banner= 0
                    viewpager.setCurrentItem(counter_banner)
                    handlerBanner.postDelayed(this, speedScroll)
                    Log.e("counter_banner", "" +counter_banner)
                }
            }
        }
        // The first page change comes speedScroll milliseconds after the load, not at once.
        handlerBanner.postDelayed(runnableBanner, speedScroll)
    }


    /**
     * A pager adapter that reads the shared Links.banner_list directly. The banner callback sets a
     * new instance after each load, so the count and pages match the current list.
     */
    inner class WalkAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Each page is the inflated view itself, so destroying a page just removes that view
            // from the container.
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return Links.banner_list.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view =
                LayoutInflater.from(container.context).inflate(R.layout.layout_viewpager, container, false)

            val img_banner: ImageView = view.findViewById(R.id.img_banner)

            // Glide is bound to the application context, so this request is not tied to the
            // activity's lifecycle.
            Glide.with(applicationContext).load("" + Links.banner_list.get(position).bannerImage).placeholder(resources.getDrawable(R.drawable.ic_engineer)).into(img_banner)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The identity check matches instantiateItem, which returns the page view as its key.
            return view === `object`
        }

    }

    /**
     * Shows an update prompt that cannot be cancelled. The positive button opens the store
     * listing, and the negative one ends the whole process with System.exit(0); check_version_code
     * calls it.
     */
    fun update_app_dilogbox(error: String?) {
        FancyAlertDialog.Builder(this)
            .setTitle(resources.getString(R.string.app_name))
            .setMessage(error)
            .setPositiveBtnText(resources.getString(R.string.okay))
            .setNegativeBtnText(resources.getString(R.string.cancel))
            .setAnimation(Animation.POP)
            .isCancellable(false)
            .setIcon(R.drawable.ic_error, Icon.Visible)
            .OnPositiveClicked(object : FancyAlertDialogListener {
                override fun OnClick() {
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.zalridex.schoolmanagementsystem")
                        )
                        // If no app can open the web link, a toast appears and the stack trace is
                        // printed.
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(
                            applicationContext,
                            "Unable to Connect Try Again...",
                            Toast.LENGTH_LONG
                        ).show()
                        e.printStackTrace()
                    }
                }
            })
            .OnNegativeClicked(object : FancyAlertDialogListener {
                override fun OnClick() {
                    System.exit(0)


                }
            })
            .build()
    }


}
