/*
 * Handles the first step of sign-up, or of binding an account. The user picks phone or email,
 * enters the account (plus a country code for phones) and is sent on to SignUpNextActivity with
 * these values in the intent. A "title" extra switches the screen into bind mode, which changes
 * the labels and adds an "isbind" extra to that intent. isTel decides which input is shown, which
 * text watcher may enable next, and which check next applies; sign_up_way flips it. The country
 * values start as defaults, are replaced by Util.getCountry in initParams, and are replaced again
 * by CountryActivity's result.
 */
package com.jalnenia.dar.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.user.country.CountryActivity;
import com.project.common.base.BaseActivity;
import com.project.common.util.Util;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.util.List;

public class SignUpActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sign_up_way)
    TextView signUpWay;
    @BindView(R.id.country_num_tv)
    TextView countryNumTv;
    @BindView(R.id.country_name_tv)
    TextView countryNameTv;
    @BindView(R.id.tel)
    ClearEditText tel;
    @BindView(R.id.country_ll)
    LinearLayout countryLl;
    @BindView(R.id.eamil)
    ClearEditText eamil;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.services_terms)
    TextView servicesTerms;
    @BindView(R.id.privacy)
    TextView privacy;
    @BindView(R.id.and)
    TextView and;
    @BindView(R.id.sign_up_title)
    TextView signUpTitle;

    /**
     * Fallback country pair, kept when Util.getCountry returns null.
     */
    private String countryNumber = "+86", countryName = "中国大陆";
    private boolean isTel = true;
    /**
     * True when the "title" extra is present; it picks the bind labels when the mode is toggled.
     */
    private boolean isBind = false;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        isShowBacking ();
        initViews();
        initToolbar ( toolbar );
        // Runs after ButterKnife.bind and initViews because it writes to the bound country views.
        initParams ();
        initListeners ();
    }

    @Override
    protected boolean isHideKeyboard () {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews ();
        toolbar.setTitle ( "" );
        if ( getIntent ().hasExtra ( "title" ) ) {
            isBind = true;
            signUpTitle.setText ( getIntent ().getStringExtra ( "title" ) );
            // In bind mode the toggle starts with the bind-by-email label, because the screen
            // opens in phone mode.
            signUpWay.setText ( R.string.bind_by_email );
        } else {
            isBind = false;
            signUpTitle.setText ( getResources().getString(R.string.sign_up_ravvar) );
        }
        // Next starts disabled; the watcher on whichever field is active enables it.
        next.setClickable ( false );
    }

    @Override
    protected void initParams () {
        List < String > list = Util.getCountry ();
        if ( list != null ){
            // Index 0 is read as the country code and index 1 as the name, so the list needs at
            // least two entries.
            countryNumber = list.get ( 0 );
            countryName = list.get ( 1 );
            countryNumTv.setText ( countryNumber );
            countryNameTv.setText ( countryName );
        }
    }

    @Override
    protected void initListeners () {
        super.initListeners ();
        tel.addTextChangedListener ( new TextWatcher ( ) {
            @Override
            public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged ( Editable s ) {
                // Each watcher acts only while its own field is the active one, so after a mode
                // toggle next keeps its previous state until the newly shown field changes.
                if ( isTel ) {
                    if ( TextUtils.isEmpty ( s ) ) {
                        next.setTextColor ( 0xffb7b7bd );
                        next.setClickable ( false );
                    } else {
                        next.setTextColor ( 0xff000000 );
                        next.setClickable ( true );
                    }
                }
            }
        } );
        eamil.addTextChangedListener ( new TextWatcher ( ) {
            @Override
            public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged ( Editable s ) {
                if ( !isTel ) {
                    if ( TextUtils.isEmpty ( s ) ) {
                        next.setTextColor ( 0xffb7b7bd );
                        next.setClickable ( false );
                    } else {
                        next.setTextColor ( 0xff000000 );
                        next.setClickable ( true );
                    }
                }
            }
        } );
    }

    @OnClick( { R.id.next, R.id.country_ll, R.id.sign_up_way, R.id.services_terms, R.id.privacy } )
    public void onViewClicked ( View view ) {
        switch ( view.getId () ) {
            case R.id.next:
                String account;
                if ( isTel ) {
                    // The account is not trimmed, so surrounding spaces reach the format checks
                    // and the next screen.
                    account = tel.getText ().toString ();
                } else {
                    account = eamil.getText ().toString ();
                }
                if ( TextUtils.isEmpty ( account ) ) {
                    CustomToast.show ( getResources ().getString ( R.string.username_null ), Toast.LENGTH_SHORT );
                    return;
                }
                if ( isTel ) {
                    // The phone number is checked against the currently selected country code.
                    if ( !Utils.isMobile ( account, countryNumber ) ) {
                        CustomToast.show ( getResources ().getString ( R.string.phone_format_error ), Toast.LENGTH_SHORT );
                        return;
                    } else {
                        //跳转下一步
                        Intent intent = new Intent ( this, SignUpNextActivity.class );
                        intent.putExtra ( "Account", account );
                        intent.putExtra ( "istel", true );
                        intent.putExtra ( "countryName", countryName );
                        intent.putExtra ( "countryNumber", countryNumber );
                        // Checks the same "title" extra that set isBind, so "isbind" is only added
                        // in bind mode.
                        if ( getIntent ().hasExtra ( "title" ) ) {
                            intent.putExtra ( "isbind", true );
                        }
                        startActivity ( intent );
                        // Finishing here means Back from the next step does not return to this
                        // screen.
                        this.finish ();

                    }
                } else {
                    if ( !Utils.isEmail ( account ) ) {
                        CustomToast.show ( getResources ().getString ( R.string.email_format_error ), Toast.LENGTH_SHORT );
                        return;
                    } else {
                        //跳转下一步
                        Intent intent = new Intent ( this, SignUpNextActivity.class );
                        intent.putExtra ( "Account", account );
                        // The email path passes no country extras.
                        intent.putExtra ( "istel", false );
                        if ( getIntent ().hasExtra ( "title" ) ) {
                            intent.putExtra ( "isbind", true );
                        }
                        startActivity ( intent );
                        this.finish ();
                    }
                }
                break;
            case R.id.country_ll:
                // Request code 0 is not checked in onActivityResult, which switches only on the
                // result code.
                startActivityForResult ( new Intent ( this, CountryActivity.class ), 0 );
                break;
            case R.id.sign_up_way:
                // Toggling hides the country row and the phone field for email, or shows them for
                // phone, and the label then names the other mode.
                if ( isTel ) {
                    isTel = false;
                    countryLl.setVisibility ( View.GONE );
                    tel.setVisibility ( View.GONE );
                    eamil.setVisibility ( View.VISIBLE );
                    if ( isBind ) {
                        signUpWay.setText ( R.string.bind_by_phone_num );
                    } else {
                        signUpWay.setText ( R.string.sign_up_by_tel );
                    }
                } else {
                    isTel = true;
                    countryLl.setVisibility ( View.VISIBLE );
                    tel.setVisibility ( View.VISIBLE );
                    eamil.setVisibility ( View.GONE );
                    if ( isBind ) {
                        signUpWay.setText ( R.string.bind_by_email );
                    } else {
                        signUpWay.setText ( R.string.sign_up_by_email );
                    }
                }
                break;
            case R.id.privacy:
                //隐私条款
                startActivity ( new Intent ( this, WebViewActivity.class ).putExtra ( "url", NetUrl.REQUEST_USER_HTTP ) );
                break;
            case R.id.services_terms:
                //服务条款
                startActivity ( new Intent ( this, WebViewActivity.class ).putExtra ( "url", NetUrl.REQUEST_USER_HTTP ) );
                break;
        }
    }

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );
        // Only RESULT_OK updates the country; that branch expects data and its extras to be
        // present.
        switch ( resultCode ) {
            case RESULT_OK:
                Bundle bundle = data.getExtras ();
                // Replaces both the stored values and the labels, so the next phone check uses the
                // newly chosen code.
                countryNumber = bundle.getString ( "countryNumber" );
                countryName = bundle.getString ( "countryName" );
                countryNumTv.setText ( countryNumber );
                countryNameTv.setText ( countryName );
                break;
        }
    }
}
