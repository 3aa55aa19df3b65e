/*
 * Runs a password reset for an account handed in by the launching screen. The user first asks for
 * a verification code, then enters it with a new password and submits. Each request goes through
 * DataLoader with this activity as the callback and carries a flag, so notifyMessage and
 * notifyError can tell which step answered. Send_vcode calls requestVerify. Submit runs validate
 * and then requestCheckCode, and a successful check starts requestFoundPwd, whose success closes
 * the screen. mAccount and countryNumber come from the intent, and vCode and mPassword from the
 * form, before the request methods read them.
 */
package com.jalnenia.dar.user.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.jalnenia.dar.ui.view.TimeButton;
import com.project.common.base.BaseActivity;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoader;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;

public class ResetPwdActivity extends BaseActivity implements DataCallback {

    // request flags
    private static final int CODE_SIGN_UP_VERIFY = 1;
    /**
     * Flag for the code check; notifyMessage answers it by sending the new password, so the
     * password is only sent after the code is accepted.
     */
    private static final int CODE_VERIFY = 2;
    /**
     * Flag for the final password request, whose success shows a toast and finishes the activity.
     */
    private static final int CODE_FOUND_PWD = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.reset_password_title)
    TextView resetPasswordTitle;
    @BindView(R.id.verify_code_et)
    ClearEditText verifyCodeEt;
    @BindView(R.id.send_vcode)
    TimeButton sendVcode;
    @BindView(R.id.new_password_et)
    ClearEditText newPasswordEt;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Set only from the "Account" extra; if that extra is absent it stays null and send_vcode
     * shows the empty-account toast.
     */
    private String mAccount;
    private boolean isTel;
    /**
     * countryNumber and countryName are read only when isTel is true, so on the email path they
     * stay null.
     */
    private String countryNumber, countryName, vCode, mPassword, mType;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_reset_pwd );
        ButterKnife.bind ( this );
        sendVcode.onCreate ( savedInstanceState );
        isShowBacking ();
        initViews ();
        initToolbar ( toolbar );
        initListeners ();
    }

    @Override
    protected boolean isHideKeyboard () {
        return true;
    }

    @Override
    protected void initViews () {
        super.initViews ();
        toolbar.setTitle ( "" );
        // Submit starts disabled; only the new-password watcher enables it once that field has
        // text.
        submit.setClickable ( false );
        if ( getIntent ().hasExtra ( "Account" ) ) {
            mAccount = getIntent ().getStringExtra ( "Account" );
            this.account.setText ( mAccount );
        }
        if ( getIntent ().hasExtra ( "istel" ) ) {
            // Without the "istel" extra isTel stays false, so the screen falls back to the email
            // layout and mType "email".
            isTel = getIntent ().getBooleanExtra ( "istel", false );
        }

        if ( isTel ) {
            mType = "tel";
            countryNumber = getIntent ().getStringExtra ( "countryNumber" );
            countryName = getIntent ().getStringExtra ( "countryName" );
            country.setVisibility ( View.VISIBLE );
            // Shows the country code and the country name separated by two tab characters.
            country.setText ( countryNumber + "\t\t" + countryName );
            resetPasswordTitle.setText ( R.string.create_new_password_by_tel );
        } else {
            mType = "email";
            country.setVisibility ( View.GONE );
            resetPasswordTitle.setText ( R.string.create_new_password_by_email );
        }
    }

    @Override
    protected void onResume () {
        super.onResume ();
        // Restores the button background from the countdown state, so a timer that is still
        // running keeps the pressed look after the screen returns.
        if ( sendVcode.isStart () ) {
            sendVcode.setBackgroundResource ( R.drawable.send_vcode_bg_pressed );
        } else {
            sendVcode.setBackgroundResource ( R.drawable.send_vcode_bg_normal );
        }
    }

    @Override
    protected void initListeners () {
        super.initListeners ();
        newPasswordEt.addTextChangedListener ( new TextWatcher ( ) {
            @Override
            public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged ( Editable s ) {
                // Empty text dims the label to half-transparent white and disables submit; a
                // password of only spaces still enables it and is rejected later by validate after
                // trimming.
                if ( TextUtils.isEmpty ( s ) ) {
                    submit.setTextColor ( 0x80ffffff );
                    submit.setClickable ( false );
                } else {
                    submit.setTextColor ( 0xffffffff );
                    submit.setClickable ( true );
                }
            }
        } );
    }

    @OnClick( { R.id.send_vcode, R.id.submit } )
    public void onViewClicked ( View view ) {
        switch ( view.getId () ) {
            case R.id.send_vcode:
                if ( StringUtil.isEmpty ( mAccount ) ) {
                    CustomToast.show ( getResources ().getString ( R.string.userandword_null ), Toast.LENGTH_SHORT );
                    return;
                } else if ( Utils.isMobile ( mAccount, countryNumber ) || Utils.isEmail ( mAccount ) ) {
                    // Disabled until a response comes back; both notifyMessage and notifyError
                    // re-enable it for this flag.
                    sendVcode.setClickable ( false );
                    requestVerify ();
                } else {
                    CustomToast.show ( getResources ().getString ( R.string.email_or_mobile ), Toast.LENGTH_SHORT );
                }
                break;
            case R.id.submit:
                // Both inputs are trimmed before validate; the leading or trailing space check
                // there reads the raw field instead.
                vCode = verifyCodeEt.getText ().toString ().trim ();
                mPassword = newPasswordEt.getText ().toString ().trim ();
                if ( !validate () ) {
                    return;
                } else {
                    submit.setText ( getResources ().getString ( R.string.submiting ) );
                    submit.setTextColor ( 0x80ffffff );
                    submit.setClickable ( false );
                    // mType is worked out again from the account's format, not from the istel
                    // extra, and requestCheckCode builds its URL from it.
                    if ( Utils.isEmail ( mAccount ) ) {
                        mType = "email";
                    } else {
                        mType = "tel";
                    }
                    requestCheckCode ();
                }
        }
    }

    private void requestVerify () {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder ( this );
        // A numeric account is sent as a phone number; the country code drops its first character,
        // so "+86" is sent as "86".
        if ( Utils.isNumeric ( mAccount ) ) {
            builder.setFlage ( CODE_SIGN_UP_VERIFY )
                    .setType ( InfoType.POST_REQUEST )
                    .setUrl ( NetUrl.REQUEST_MOBILEVERIFY )
                    .addBody ( "tel", mAccount )
                    .addBody ( "countryCode", countryNumber.substring ( 1, countryNumber.length () ) )
                    .addBody ( "mark", "resetPassword" );
        } else if ( Utils.isEmail ( mAccount ) ) {
            builder.setFlage ( CODE_SIGN_UP_VERIFY )
                    .setType ( InfoType.POST_REQUEST )
                    .setUrl ( NetUrl.REQUEST_EMAILVERIFY )
                    .addBody ( "email", mAccount )
                    .addBody ( "mark", "resetPassword" );
        }
        // Responses arrive through notifyMessage or notifyError and are matched by the flag set
        // here.
        DataLoader.getInstance ().loadData ( this, builder.syncRequest () );
    }

    private void requestCheckCode () {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder ( this );
        // The endpoint is NetUrl.REQUEST_CHECK_VERIFYCODE followed by "/tel" or "/email", and the
        // body key is that same mType.
        StringBuilder url = new StringBuilder ( );
        url.append ( NetUrl.REQUEST_CHECK_VERIFYCODE )
                .append ( "/" )
                .append ( mType );
        // Only the phone variant adds countryCode, trimmed in the same way as in requestVerify.
        if ( mType.equals ( "tel" ) ) {
            builder.setFlage ( CODE_VERIFY )
                    .setUrl ( url.toString () )
                    .addBody ( mType, mAccount )
                    .addBody ( "verifyCode", vCode )
                    .addBody ( "countryCode", countryNumber.substring ( 1, countryNumber.length () ) )
                    .addBody ( "mark", "resetPassword" );
        } else {
            builder.setFlage ( CODE_VERIFY )
                    .setUrl ( url.toString () )
                    .addBody ( mType, mAccount )
                    .addBody ( "verifyCode", vCode )
                    .addBody ( "mark", "resetPassword" );
        }
        DataLoader.getInstance ().loadData ( this, builder.syncRequest () );
    }

    private void requestFoundPwd () {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder ( this );
        // The body carries only the new password; this request is sent only after notifyMessage
        // sees a successful code check.
        builder.setFlage ( CODE_FOUND_PWD )
                .setType ( InfoType.POST_REQUEST )
                .addBody ( "password", mPassword )
                .setUrl ( NetUrl.REQUEST_FOUND_PWD );
        DataLoader.getInstance ().loadData ( this, builder.syncRequest () );
    }

    /**
     * Nothing is done before a request starts; button states are changed by the click handlers
     * instead.
     */
    @Override
    public void preExecute ( ResponseData request ) {
    }

    @Override
    public void notifyMessage ( ResponseData request, ResponseData response ) throws Exception {
        if ( request.flag == CODE_SIGN_UP_VERIFY ) {
            sendVcode.setClickable ( true );
            // Starts the countdown on the send button once the server accepts the code request.
            sendVcode.StartTimer ( sendVcode );
        } else if ( request.flag == CODE_VERIFY ) {
            requestFoundPwd ();
        } else if ( request.flag == CODE_FOUND_PWD ) {
            // Restores the submit label and colour before finishing, in the same way notifyError
            // does on failure.
            submit.setText ( getResources ().getString ( R.string.submit ) );
            submit.setTextColor ( 0xffffffff );
            submit.setClickable ( true );
            CustomToast.show ( getResources ().getString ( R.string.reset_pwd_success ), Toast.LENGTH_LONG );
            finish ();
        }
    }

    @Override
    public void notifyError ( ResponseData request, ResponseData response, Exception e ) {
        // A failed code check or password request re-enables submit; a failed code request
        // re-enables only the send button.
        if ( request.flag != CODE_SIGN_UP_VERIFY ) {
            submit.setText ( getResources ().getString ( R.string.submit ) );
            submit.setTextColor ( 0xffffffff );
            submit.setClickable ( true );
        }
        if ( request.flag == CODE_SIGN_UP_VERIFY ) {
            sendVcode.setClickable ( true );
        }
        if ( response == null ) {
            // A missing response is replaced so a message can still be attached and shown.
            response = new ResponseData ();
        }
        // A connection failure shows the network error text; any other error shows the server
        // message, or an empty string if there is none.
        if ( e != null && e instanceof ConnectException ) {
            response.message = getResources ().getString ( R.string.dialog_tip_net_error );
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        CustomToast.show ( response );
    }

    /**
     * Checks run in a fixed order and stop at the first failure, with one toast each: the code
     * must be exactly 6 characters, the trimmed password must be non-empty, the raw field must not
     * start or end with a space, and the trimmed length must be 6 to 32. For example, " abc123"
     * fails the space check, and "abc12" fails the length check.
     */
    public boolean validate () {
        boolean valid = true;
        if ( vCode.isEmpty () || vCode.length () != 6 ) {
            valid = false;
            CustomToast.show ( getResources ().getString ( R.string.v_code_format_error ), Toast.LENGTH_SHORT );
            return valid;
        }
        if ( mPassword.isEmpty () ) {
            valid = false;
            CustomToast.show ( getResources ().getString ( R.string.password_error ), Toast.LENGTH_SHORT );
            return valid;
        }

        if ( newPasswordEt.getText ().toString ().startsWith ( " " ) || newPasswordEt.getText ().toString ().endsWith ( " " ) ) {
            valid = false;
            CustomToast.show ( getResources ().getString ( R.string.password_length_with_spaces ), Toast.LENGTH_SHORT );
            return valid;
        }

        if ( mPassword.length () < 6 || mPassword.length () > 32 ) {
            valid = false;
            CustomToast.show ( getResources ().getString ( R.string.password_length ), Toast.LENGTH_SHORT );
            return valid;
        } else {
            // Clears any error marker on the password field once every check has passed.
            newPasswordEt.setError ( null );
        }
        return valid;
    }

    @Override
    protected void onDestroy () {
        // The countdown button is torn down before the activity itself, mirroring its onCreate
        // call.
        sendVcode.onDestroy ();
        super.onDestroy ();
    }
}
