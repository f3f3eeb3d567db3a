/*
 * Sign-in form for the MyPlus section. It checks that both fields are filled, signs in through
 * UserManager off the main thread, and reports success by publishing event 0 on MyPlusBus. The
 * forgot-password button publishes event 4 instead, and the sign-up button opens an external
 * registration page through ACTION_VIEW. Requests in flight are held in a CompositeDisposable that
 * is cleared with the view, so their callbacks do not run after the view is gone.
 */
package com.solrenor.ui.myplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.data.error.TokenExpiredException;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SigninFragment extends Fragment {
    @BindView(R.id.signinUserEditText)
    EditText userEditText;

    @BindView(R.id.signinPasswordEditText)
    EditText passwordEditText;

    @BindView(R.id.signinButtonText)
    TextView signinButtonText;

    @BindView(R.id.signupButtonText)
    TextView signupButtonText;

    @BindView(R.id.forgotPasswordButtonText)
    TextView forgotPasswordButtonText;

    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;

    CompositeDisposable subscriptions = new CompositeDisposable();

    public SigninFragment() {
        // Arguments are set in the constructor, so getArguments is non-null even for instances not
        // built through newInstance.
        setArguments(new Bundle());
    }

    public static SigninFragment newInstance() {
        return new SigninFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        ButterKnife.bind(this, view);

        Typeface tf= Typeface.createFromAsset(getContext().getAssets(),"fonts/century.ttf");
        userEditText.setTypeface(tf);
        passwordEditText.setTypeface(tf);
        signinButtonText.setTypeface(tf);
        signupButtonText.setTypeface(tf);
        forgotPasswordButtonText.setTypeface(tf);

        // The indicator stays hidden until a sign-in request starts.
        loading.setVisibility(View.GONE);

        return view;
    }

    @OnClick(R.id.signinButton)
    public void onSignInClicked() {
        // An empty field stops here with a toast and no request is sent; whitespace-only input
        // counts as filled.
        if (userEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enter_your_user), Toast.LENGTH_SHORT).show();
            return;
        }

        if (passwordEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enter_your_password), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown for the request; both the success and the error callback hide it again.
        loading.setVisibility(View.VISIBLE);


        // Hide the virtual keyboard when sign in is pressed
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The sign-in runs on an io thread and results come back on the main thread, where the
        // views can be touched.
        subscriptions.add(UserManager.signIn(userEditText.getText().toString(), passwordEditText.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(user -> {
                    // Event 0 makes the hosting MyPlusFragment publish the home request and switch
                    // to the web page.
                    MyPlusBus.publish(0);
                    loading.setVisibility(View.GONE);
                }, e -> {
                    Log.e("signin", "error en signin", e);
                    // A TokenExpiredException gets its own message; every other error is reported
                    // as wrong credentials.
                    if (e instanceof TokenExpiredException)
                        Toast.makeText(getContext(), getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getContext(), getString(R.string.wrong_credentials), Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }));
    }

    @OnClick(R.id.signupButton)
    public void onSignUpClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the page in whichever app handles ACTION_VIEW for this URI; startActivity throws
        // if no app does.
        intent.setData(Uri.parse("https://signup.example/register"));
        startActivity(intent);
    }

    @OnClick(R.id.forgotPasswordButton)
    public void onForgotClicked() {
        // Event 4 makes MyPlusFragment request the password-reset page and switch to the web page.
        MyPlusBus.publish(4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than dispose keeps the container usable for a recreated view.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
    }
}
