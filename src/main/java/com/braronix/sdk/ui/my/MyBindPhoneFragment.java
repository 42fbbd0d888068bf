/*
 * Binds a phone number to the account. Tapping send opens a captcha dialog; once it is confirmed,
 * the presenter requests an SMS code, and on success a 60-second countdown locks the send button.
 * The confirm button is enabled only while the number passes CheckUtils.isPhone and the code is
 * exactly six characters. A successful bindPhone broadcasts "com.action.my.refresh", goes back and
 * clears both fields. onDestroy detaches the presenter and disposes any running countdown.
 */
package com.braronix.sdk.ui.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.my.BindPhonePresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class MyBindPhoneFragment extends BaseFirstFragment {
	private ImageView backView;
	private EditText bindPhoneView;
	private EditText verifyView;
	private TextView verifyCodeSendView;
	private TextView confirmView;
	/**
	 * Kept so that onDestroy can stop the countdown ticks from touching the button after the page
	 * is gone.
	 */
	private Disposable mDisposable;

	private BindPhonePresenter presenter;
	/**
	 * Length of the countdown in seconds, and also the first label shown ("60s").
	 */
	private final int SEND_TIME = 60;

	private void countdown(TextView sendSmsBtn) {
		// The single TRUE value only starts the chain: flatMap does the button setup and then
		// switches to a ticking interval.
		mDisposable = Observable.just(Boolean.TRUE)
				.flatMap(new Function<Object, ObservableSource<Long>>() {
					@Override
					public ObservableSource<Long> apply(Object o) throws Exception {
						if (o == null) {
							return null;
						}
						// The button is disabled and greyed before the first tick, so it shows
						// "60s" at once instead of staying blank for a second.
						RxView.enabled(sendSmsBtn).accept(false);
						sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "braronix_color_gray99")));
						RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
						// Emit the remaining seconds once per second
						return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
								.take(SEND_TIME)
								.map(new Function<Long, Long>() {
									@Override
									public Long apply(Long aLong) {
										// Turns tick indices 0..59 into the remaining seconds
										// 59..0; for example, the first tick after one second
										// shows "59s", and tick 59 yields 0.
										return SEND_TIME - (aLong + 1);
									}
								});
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long value) throws Exception {
						// 0 arrives only on the last tick; it restores the selector color,
						// re-enables the button and resets its label.
						if (value == 0) {
							sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "braronix_drawable_count_bg_selector")));
							RxView.enabled(sendSmsBtn).accept(true);
							RxTextView.text(sendSmsBtn).accept("发送验证码");
						} else {
							sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "braronix_color_gray99")));
							RxTextView.text(sendSmsBtn).accept(value + "s");
						}
					}
				});
	}
	
	private void initData() {
		presenter = new BindPhonePresenter();
		presenter.attachView(this);
	}
	
	private void initListener() {
		verifyView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both watchers compute the same condition, so editing either field re-evaluates
				// whether confirm is allowed.
				boolean codeValid = verifyCodEnable();
				boolean phoneValid = phoneEnable();
				confirmView.setEnabled(codeValid && phoneValid);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		bindPhoneView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean codeValid = verifyCodEnable();
				boolean phoneValid = phoneEnable();
				confirmView.setEnabled(codeValid && phoneValid);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});

		backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FloatActivity) mContext).goChildFragmentBack();
			}
		}));

		verifyCodeSendView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBindPhoneCode(verifyCodeSendView);
			}
		}));
		confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, which matches the checks in phoneEnable and
				// verifyCodEnable that enabled this button.
				presenter.bindPhone(bindPhoneView.getText().toString().trim(), verifyView.getText().toString().trim(),
						new OnInterfaceCalled() {
							@Override
							public void onCall(boolean success) {
								if (success) {
									// Sends this action string before leaving the page, then
									// returns to the previous child page.
									mContext.sendBroadcast(new Intent("com.action.my.refresh"));
									((FloatActivity) mContext).goChildFragmentBack();
									// The fields are cleared after navigating back, so a later
									// return to this page starts empty.
									verifyView.setText("");
									bindPhoneView.setText("");
								}
							}
						});
			}
		}));
	}

	private void initView() {
		backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_bind_phone_back"));
		bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_bind_phone_num"));
		verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_verify"));
		verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_verify_code_send"));
		confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_bind_phone_confirm"));

		// Starts with an empty code field, so confirm is off until a six-character code is typed.
		verifyView.setText("");
	}

	private boolean phoneEnable() {
		// Surrounding spaces are ignored, matching the trimmed number sent to sendSms and
		// bindPhone.
		return CheckUtils.isPhone(bindPhoneView.getText().toString().trim());
	}

	private void sendBindPhoneCode(final TextView sendSmsBtn) {
		// No SMS is requested until the captcha is confirmed; the phone number is read at that
		// moment, not when send was tapped.
		new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
			@Override
			public void confirm(String captchaCode, String captchaKey) {
				presenter.sendSms(bindPhoneView.getText().toString().trim(), captchaCode, captchaKey, new OnInterfaceCalled() {
					@Override
					public void onCall(boolean success) {
						// The countdown starts only on success; on failure the button stays
						// enabled, so the user can try again.
						if (success) {
							countdown(sendSmsBtn);
						}
					}
				});
			}
		}).show();
	}

	private boolean verifyCodEnable() {
		// Only the length is checked: after trimming, "12345" and "1234567" keep confirm disabled,
		// while any six characters enable it.
		return verifyView.getText().toString().trim().length() == 6;
	}
	
	@Override
	public View getContentView() {
		mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_float_bind_phone"), null);
		return mContentView;
	}
	
	@Override
	public void firstLoadData() {
	
	}
	
	@Override
	public void closePageFragment() {
	
	}
	
	@Override
	public void initFragment() {
		// initView assigns the fields that initListener attaches to. Handlers use the presenter
		// only when clicked, after initData has created it.
		initView();
		initListener();
		initData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// presenter exists only if initFragment ran, since initData is where it is created.
		presenter.detachView();
		// mDisposable stays null when no SMS code was ever sent successfully.
		if (mDisposable != null) {
			mDisposable.dispose();
		}
	}
}
