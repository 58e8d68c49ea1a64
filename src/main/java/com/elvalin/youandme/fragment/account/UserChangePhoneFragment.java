/*
 * Lets the signed-in user replace their phone number in two steps: request a verification code for
 * the new number, then submit the number together with the code. Both buttons route through
 * onClick. requestCode validates the phone with a VerifyCodeManager, whose success branch calls
 * requestVerifyCode or requestValidCode by code type; both call UserEx/validCodeForChangePhone and
 * start codeButton's countdown when reason is 1. submitChangePhone validates phone and code with
 * an anonymous ValidatorManager, then posts to UserEx/changePhone. On success it stores the new
 * number, broadcasts phone_change and social_change, and finishes. All server outcomes are read
 * from the numeric reason field.
 */
package com.elvalin.youandme.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.UserFindPasswordParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserChangePhoneParams;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMax;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMin;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;
import com.elvalin.youandme.lib.util.valid.ValidatorNotEmpty;
import com.elvalin.youandme.view.TimeButton;

import java.util.Timer;
import java.util.TimerTask;

public class UserChangePhoneFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Code type handed to VerifyCodeManager. It is fixed at 1 here, which selects the
     * requestVerifyCode branch and makes lockRequest return at its first check.
     */
    private int actionType = 1;


    /**
     * Its countdown is started only after the server answers reason 1 to a code request.
     */
    private TimeButton codeButton;

    private Button confirmButton;

    private EditText phoneEdit;
    private EditText codeEdit;


    /**
     * Set in onCreateView; initViews looks up every child view through it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = resourceInflate(inflater , R.layout.user_change_phone_layout , getClass() , container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        // initViews must run before bindClickListeners, or the listeners would be attached to null
        // fields.
        initViews();
        bindClickListeners();
        initTitleBar(view);
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Takes the code first and the phone second, matching the order onClick passes them in.
     */
    private void submitChangePhone(String code , final String phone){

        ValidatorNotEmpty numberValidator = new ValidatorNotEmpty(getString(R.string.please_enter_phone), phone);
        // Maximum and minimum both use 11, which pins the accepted phone length to one value: a
        // 10- or 12-character entry fails one of the two checks. Only length is checked, not
        // content.
        ValidatorLengthMax validatorLengthMax = new ValidatorLengthMax(getString(R.string.wrong_phone), phone.length(), 11);
        ValidatorLengthMin validatorLengthMin = new ValidatorLengthMin(getString(R.string.wrong_phone), phone.length(), 11);

        // The code must be non-empty and its length is checked against a maximum of 6 and a
        // minimum of 4.
        ValidatorNotEmpty codeNotEmptyValidator = new ValidatorNotEmpty(getActivity().getResources().getString(R.string.wrong_code), code);
        ValidatorLengthMax codeLengthMaxValidator = new ValidatorLengthMax(getActivity().getResources().getString(R.string.wrong_code_length), code.length(), 6);
        ValidatorLengthMin codeLengthMinValidator = new ValidatorLengthMin(getActivity().getResources().getString(R.string.wrong_code_length), code.length(), 4);

        // The failure hook shows the failing validator's message as a toast. The success hook
        // builds and sends the change request, so no request is made unless all added validators
        // pass.
        ValidatorManager validatorManager = new ValidatorManager(){
            @Override
            protected void ValidFailed(Validator validator) {
                super.ValidFailed(validator);
                ToastUtil.showToastText(getActivity() , validator.getError());
            }

            @Override
            protected void ValidSucc() {
                super.ValidSucc();
                UserChangePhoneParams params = new UserChangePhoneParams();
                params.setPhoneNew(phone);
                // The old number is read from the stored user name, which the success branch below
                // overwrites with the new phone.
                params.setPhoneOld(DefaultConfig.getInstance().getMe().getUserName());
                params.setReqCode(code);
                new ApiClient().request(params, BaseInfo.class, UserChangePhoneFragment.this, true,
                        "UserEx/changePhone", new RequestListener<BaseInfo>() {

                    @Override
                    public void onFailed(Throwable error, String errorMsg, ApiClient client) {
                        super.onFailed(error, errorMsg, client);
                    }

                    @Override
                    public void onSucc(BaseInfo req) {
                        super.onSucc(req);

                        // Reported for every successful response, whatever its reason value.
                        StatisticsReporter.reportEvent("更换手机号");

                        // reason -1 clears the code field and reason 1 completes the change. Any
                        // other reason produces no message.
                        if(req.reason == -1){
                            ToastUtil.showToastRes(getActivity(), R.string.wrong_code_length);
                            codeEdit.setText("");
                        }

                        if(req.reason == 1){
                            ToastUtil.showToastRes(getActivity(), R.string.cell_change_ok);

                            // The in-memory user name is updated first and the config stored
                            // afterwards, so the saved config holds the new number.
                            UserConfig user = DefaultConfig.getInstance().getMe();
                            user.setUserName(phone);
                            DefaultConfig.getInstance().Store();
                            Bundle myBundle = new Bundle();
                            myBundle.putString("newPhone", phone);
                            // phone_change carries the new number under "newPhone", and
                            // social_change has no extras. Both are sent before the activity
                            // finishes.
                            EventBroadcaster.getInstance().sendWithExtras("phone_change", myBundle);
                            EventBroadcaster.getInstance().sendWithExtras("social_change",null);
                            getActivity().finish();
                        }

                    }

                });
            }
        };
        // Phone checks are registered before code checks, and match() then evaluates them and
        // calls the failure or success hook.
        validatorManager.addValidator(numberValidator);
        validatorManager.addValidator(validatorLengthMax);
        validatorManager.addValidator(validatorLengthMin);

        validatorManager.addValidator(codeNotEmptyValidator);
        validatorManager.addValidator(codeLengthMaxValidator);
        validatorManager.addValidator(codeLengthMinValidator);
        validatorManager.match();

    }

    /**
     * lockRequest is called first, then the phone gets the same exact-11-length checks as in
     * submitChangePhone. The request itself is only issued from VerifyCodeManager.ValidSucc.
     */
    private void requestCode(String phone){
        lockRequest();
        ValidatorNotEmpty userNameValidator = new ValidatorNotEmpty(getString(R.string.please_enter_phone), phone);
        ValidatorLengthMax validatorLengthMax = new ValidatorLengthMax(getString(R.string.wrong_phone), phone.length(), 11);
        ValidatorLengthMin validatorLengthMin = new ValidatorLengthMin(getString(R.string.wrong_phone), phone.length(), 11);


        //执行发送命令
        ValidatorManager manager = new VerifyCodeManager(phone, "86", actionType);

        manager.addValidator(userNameValidator);
        manager.addValidator(validatorLengthMax);
        manager.addValidator(validatorLengthMin);

        manager.match();
    }

    private void bindClickListeners(){
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    /**
     * Set by lockRequest when actionType is not 1.
     */
    private boolean requesting = false;

    private void lockRequest(){
        if(actionType == 1){
            return;
        }

        if(requesting){
            return;
        }

        requesting = true;

    }

    /**
     * Hides the title bar's icon and two spacer views and sets the centre text. The left text area
     * becomes a back control that closes the keyboard and then finishes the activity.
     */
    private void initTitleBar(View rootView) {
        rootView.findViewById(R.id.style_img_icon).setVisibility(View.GONE);
        rootView.findViewById(R.id.style_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.style_blank_view).setVisibility(View.GONE);
        RelativeLayout ll_left = (RelativeLayout) rootView.findViewById(R.id.style_txt_layout);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed first so it is not left on screen while the activity
                // finishes.
                hideKeyboard();
                getActivity().finish();
            }
        });
        TextView titleCenter = (TextView) rootView.findViewById(R.id.style_txt_text);
        titleCenter.setText(R.string.cell_change);

    }


    private  void initViews(){

        confirmButton = (Button) rootView.findViewById(R.id.btnConfirm);
        phoneEdit = (EditText) rootView.findViewById(R.id.editPhone);
        codeEdit = (EditText) rootView.findViewById(R.id.editCode);
        codeButton = (TimeButton) rootView.findViewById(R.id.btnCode);
        // A one-shot Timer opens the soft keyboard for phoneEdit 300 ms after the views are found.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                // Cancelling inside the task stops the Timer's thread once this single run is
                // done.
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phoneEdit, 0);

            }
        }, 300);
    }


    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Confirm submits phone and code, the code button requests a code, and any other id is
        // ignored.
        int id = v.getId();
        if(id != R.id.btnConfirm){
            if(id == R.id.btnCode ){
                String phone = phoneEdit.getText().toString();
                requestCode(phone);
            }
        }else{
            String phone = phoneEdit.getText().toString();

            String code = codeEdit.getText().toString();
            submitChangePhone(code , phone);
        }
    }

    /**
     * Holds the phone, country code and code type so that a successful validation can send the
     * right code request. Type 1 calls requestVerifyCode, type 2 calls requestValidCode, and any
     * other value sends nothing.
     */
    class VerifyCodeManager extends ValidatorManager {

        int codeType;

        String phone;

        String countryCode;

        public VerifyCodeManager(String phone , String countryCode , int codeType){
            this.phone = phone;
            this.countryCode = countryCode;
            this.codeType = codeType;
        }

        @Override
        protected void ValidFailed(Validator validator) {

            // Shows the failing validator's message and sends no request.
            ToastUtil.showToastText(getActivity() , validator.getError());
        }


        @Override
        protected void ValidSucc() {
            if(codeType == 1){
                requestVerifyCode(phone , getSourceForType(codeType));
            }else if(codeType == 2){
                requestValidCode(phone , getSourceForType(codeType) , countryCode);
            }
        }
    }

    /**
     * Failure shows a generic toast. On success, reasons -4, -3 and -5 each show their own message
     * and clear the phone field, reason 1 confirms and starts the countdown, and other values do
     * nothing. Only the phone is placed in the request.
     */
    public void requestVerifyCode(final String phone, String source) {
        UserFindPasswordParams params = new UserFindPasswordParams();
        params.setPhone(phone);
        new ApiClient().request(params, BaseInfo.class, this, false,
                "UserEx/validCodeForChangePhone", new RequestListener<BaseInfo>() {
                    @Override
                    public void onFailed(Throwable error, String errorMsg, ApiClient client) {
                        ToastUtil.showToastRes(getActivity(), R.string.getback_password_failed);
                    }

                    @Override
                    public void onSucc(BaseInfo req) {
                        if(req.reason == -4){
                            ToastUtil.showToastRes(getActivity(), R.string.phongnum_notexist);
                            phoneEdit.setText("");
                        }else if(req.reason == -3){
                            ToastUtil.showToastRes(getActivity(), R.string.max2);
                            phoneEdit.setText("");
                        }else if(req.reason == 1){
                            ToastUtil.showToastRes(getActivity(), R.string.wrong_verify_code_ok);
                            codeButton.startCountTime();
                        }else if(req.reason == -5){
                            ToastUtil.showToastRes(getActivity(), R.string.number_blong_other);
                            phoneEdit.setText("");
                        }
                    }
                });
    }

    /**
     * Sends the phone plus the source as the "from" field. Reasons -2 and -3 clear the phone field
     * with a message, and reason 1 starts the countdown. A network failure shows a fixed toast.
     */
    public void requestValidCode(String phone , String source , String code){
        UserFindPasswordParams params = new UserFindPasswordParams();
        params.setPhone(phone);
        params.setFrom(source);
        new ApiClient().request(params, BaseInfo.class, this, true,
                "UserEx/validCodeForChangePhone" , new RequestListener<BaseInfo>() {
            @Override
            public void onFailed(Throwable error, String errorMsg, ApiClient client) {
                ToastUtil.showToastText(getActivity() , "请求网络失败");
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);

                if(baseInfo.reason == -2){
                    ToastUtil.showToastRes(getActivity(), R.string.phongnum_notexist);
                    phoneEdit.setText("");
                }


                if(baseInfo.reason == -3){
                    ToastUtil.showToastRes(getActivity(), R.string.cell_already_action);
                    phoneEdit.setText("");
                }

                if(baseInfo.reason == 1){
                    ToastUtil.showToastRes(getActivity(), R.string.wrong_verify_code_ok);
                    codeButton.startCountTime();
                }
            }
        });
    }

    /**
     * Type 1 yields null and every other type yields "mob".
     */
    public String getSourceForType(int type){
        if(type == 1){
            return null;
        }else{
            return "mob";
        }
    }
}
