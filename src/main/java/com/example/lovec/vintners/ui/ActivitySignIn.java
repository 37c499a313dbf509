/*
 * Runs the password sign-in screen and decides where the user lands afterwards. After the fields
 * are checked, a password-grant token request is sent with the credentials in its query string and
 * a Basic client header. On success, the tokens are saved to the database, preferences, the
 * application and the MyToken singleton, and an authentication-status fetch starts on a background
 * thread. Employee information is then fetched, and then user information with a bearer header.
 * The result of the first fetch is stored in AuthorityBean and read when the second one routes to
 * FounderActivity, the cloud main tab or MainActivity.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.AppConfig;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.SignIn;
import com.example.base_library.sql.UserInfoRolesDB;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.user.UserInfoRoles;
import com.example.base_library.userInfo.user.UserInfoRolesNavs;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.InterfaceAddress;
import com.example.lovec.vintners.BuildConfig;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.NormalPostRequestpos;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.information.UserInformation;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.SignInInformation_;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.AppInformationCollection;
import com.example.lovec.vintners.service.GetAuthenticationInfoService_;
import com.example.lovec.vintners.service.OpenIMService_;
import com.example.lovec.vintners.tool.CheckNetWork;
import com.example.lovec.vintners.tool.DownImgAsyncTask;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 登陆
 */
@EActivity(R.layout.activitysignin)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class ActivitySignIn extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, RippleView.OnRippleCompleteListener {

	// Preferences that are cleared on every parsed token response and refilled only when it
	// carries both an access and a refresh token.
	@Pref
	Token_ token;

	// Holds the last signed-in user name; initViews prefills the field from it, and it is
	// rewritten, trimmed, after a successful token response.
	@Pref
	SignInInformation_ signInInformation;

	public final String MY_TOKEN = "myToken";
	public final String ACCESSS_TOKEN = "ACCESSS_TOKEN";
	public final String REFRESH_TOKEN = "REFRESH_TOKEN";
	MyApplication myApplication;

	ImageButton ib_back, ib_lookpwd;
	EditText et_userName, et_pwd;
	RippleView tv_SignIn;
	TextView tv_Register, tv_RetrievePassword;

	// Flipped by each tap on the eye button; true means the password is shown as plain text.
	boolean isChecked = false; // 密码查看框
	String type = ""; // 接收from哪个界面跳转至此

	Context context;

	// Injected by AndroidAnnotations; getAuthenticationInformation sets its bearer token and calls
	// it from a background thread.
	@RestService
	OfferRestClient restClient;

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// getExtras() returns null when the intent has no extras; the resulting exception is
			// swallowed, so type keeps its "" default.
			type = getIntent().getExtras().getString("error");
		} catch (Exception e) {

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// Called after the @EActivity layout is inflated, so findViewById can resolve the views here.
	@AfterViews
	void initViews() {
		// Kept so the anonymous Volley and network callbacks can show toasts and dismiss the HUD
		// against this activity.
		context = this;
		myApplication = (MyApplication) getApplicationContext();
		ib_back = (ImageButton) findViewById(R.id.signin_back);
		ib_back.setOnClickListener(this);
		ib_lookpwd = (ImageButton) findViewById(R.id.signin_lookpwd);
		ib_lookpwd.setOnClickListener(this);

		et_userName = (EditText) findViewById(R.id.signin_userNmae);
		// getOr("") leaves the field empty when no user name has been stored yet.
		et_userName.setText(signInInformation.userName().getOr(""));
		et_pwd = (EditText) findViewById(R.id.signin_pwd);

		tv_SignIn = (RippleView) findViewById(R.id.signin_signin);
		tv_SignIn.setOnRippleCompleteListener(this);
		tv_Register = (TextView) findViewById(R.id.signin_gotoRegister);
		tv_Register.setOnClickListener(this);
		tv_RetrievePassword = (TextView) findViewById(R.id.signin_RetrievePassword);
		tv_RetrievePassword.setOnClickListener(this);

		et_userName.setOnFocusChangeListener(this);
		et_pwd.setOnFocusChangeListener(this);

	}

	// Rejects input when either field is empty or only whitespace: "  " trims to length 0, so a
	// toast is shown and no request is made.
	private void checkData() {
		if (TextUtils.isEmpty(et_pwd.getText())
				|| et_pwd.getText().toString().trim().length() <= 0
				|| TextUtils.isEmpty(et_userName.getText())
				|| et_userName.getText().toString().trim().length() <= 0) {
			Toast.makeText(ActivitySignIn.this, "账号密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			initData();
		}
	}

	void initData() {
		// Without a network, it returns before the HUD is shown, so nothing has to be dismissed.
		if (!CheckNetWork.isNetWork(ActivitySignIn.this)) {
			Toast.makeText(ActivitySignIn.this, "没有检查到网络，请打开网络后再试.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 隐藏软键盘
		InputMethodManager imm = ((InputMethodManager) context
				.getSystemService(INPUT_METHOD_SERVICE));
		// Hides the keyboard so it does not cover the progress HUD shown below.
		imm.hideSoftInputFromWindow(tv_SignIn.getWindowToken(), 0);

		String userName = null;
		String password = null;

		// Repeats the checkData test, so initData also guards itself when it is called on its own.
		if (!TextUtils.isEmpty(et_pwd.getText())
				&& et_pwd.getText().toString().trim().length() > 0
				&& !TextUtils.isEmpty(et_userName.getText())
				&& et_userName.getText().toString().trim().length() > 0) {

			try {
				// Both values are concatenated into the query string, so they are URL-encoded:
				// "a&b" becomes "a%26b" and cannot split off an extra parameter.
				userName = URLEncoder.encode(et_userName.getText().toString()
						.trim(), "utf-8");
				password = URLEncoder.encode(et_pwd.getText().toString()
						.trim(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Both stay null only if encoding threw; in that case no request is sent.
			if (userName != null && password != null) {
				Map<String, String> maps = new HashMap<String, String>();
				// This HUD is dismissed on error responses, on a parse failure, in either
				// employee-info callback, and in onStop and onDestroy.
				SVProgressHUD.showWithStatus(context, "登录中... ...");
				// 请求登陆信息
				NormalPostRequestpos request = new NormalPostRequestpos(
						"https://auth.vendor.example/oauth/token?grant_type=password&username="
								+ userName + "&password="
								+ password,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String s) {

								// An empty response body skips all handling, including the HUD
								// dismissal.
								if (!TextUtils.isEmpty(s)) {
									Gson gson = new Gson();
									SignIn signIn = null;

									String access_token = null;
									try {
										signIn = gson
												.fromJson(s, SignIn.class);
										access_token = signIn.getAccess_token();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A body that Gson could not map leaves signIn null, so the
									// flow stops with a retry message.
									if (signIn == null) {
										SVProgressHUD.dismiss(context);
										Toast.makeText(context, "服务器繁忙,请稍后重试",
												Toast.LENGTH_LONG).show();
										return;
									}

									String refresh_token = null;
									try {
										refresh_token = signIn
												.getRefresh_token();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// 将登录信息存入数据库
									BaseDao<SignIn, String> cDao = new BaseDaoImpl<SignIn, String>(
											ActivitySignIn.this,
											SignIn.class);
									try {
										// Deletes every stored SignIn row before inserting, so the
										// table holds only the latest login; a SQL failure is
										// logged and the login still continues.
										cDao.getDao().deleteBuilder().delete();
										cDao.getDao().create(signIn);
									} catch (SQLException e) {
										e.printStackTrace();
									}

									// Clearing first means that a response lacking either token
									// leaves no tokens from an earlier login in preferences.
									token.clear();
									// Without both tokens, preferences and in-memory maps stay
									// empty, but the requests below still run with whatever access
									// token was parsed.
									if (access_token != null
											&& refresh_token != null) {

										// 保存到SharedPreferences中
										token.edit().accessToken()
												.put(access_token)
												.refreshToken()
												.put(refresh_token)
												.authTime()
												.put(System
														.currentTimeMillis())
												.scope()
												.put(signIn.getScope())
												.expiresIn()
												.put(signIn.getExpires_in())
												.tokenType()
												.put(signIn.getToken_type())
												.apply();

										// The trimmed, unencoded name is saved so initViews can
										// prefill it next time.
										signInInformation
												.edit()
												.userName()
												.put(et_userName.getText()
														.toString().trim())
												.apply();

										// 保存到内存缓存
										Map<String, String> map = new HashMap<String, String>();
										map.put("access_token", access_token);
										map.put("refresh_token", refresh_token);
										myApplication.setMapToken(map);
										MyToken.getInstance().setMapToken(map);

									}

									// 获取认证信息
									getAuthenticationInformation(signIn
											.getAccess_token());

									// Starts the service only when no authentication result has
									// been cached yet.
									if (GetAuthenticationResult.getInstance()
											.getAuthenticationResult() == null) {
										// 启动服务获取认证信息
										GetAuthenticationInfoService_
												.intent(ActivitySignIn.this)
												.getAuthenticationInfo()
												.start();
									}

									// 獲取个体信息, then 个人信息: the routing reads the company from the former
									getEmployeeInformation(signIn.getAccess_token());
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								// Only HTTP 400 counts as a wrong user name or password; any other
								// status, or no response at all (e.g. a timeout), shows the
								// server-busy message.
								if (volleyError.networkResponse != null
										&& volleyError.networkResponse.statusCode == 400) {
									Toast.makeText(context, "账号或者密码不正确",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(context, "服务器繁忙,请稍后重试",
											Toast.LENGTH_LONG).show();
								}
								SVProgressHUD.dismiss(context);
								MyVolleyError.getVolleyError(
										ActivitySignIn.this, volleyError);
							}
						}, maps) {
					// Adds the client credentials as "Basic " plus the Base64 of the "id:secret"
					// pair; NO_WRAP keeps the header value on one line.
					@Override
					public Map<String, String> getHeaders()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("Authorization",
								"Basic "
										+ Base64.encodeToString(
												"CLIENT_ID:CLIENT_SECRET".getBytes(),
												Base64.NO_WRAP));
						return map;

					}
				};

				// 15000 ms timeout, 0 retries and backoff multiplier 1.0, so the login POST is
				// sent once.
				request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f)); // 超时时间，重试次数，
																				// 倍率
				request.setShouldCache(true);
				// Queued on the shared application-wide queue; the callbacks above run on the main
				// thread.
				SingleVolleyRequestQueue
						.getInstance(getApplication())
						.addToRequestQueue(request);
			}

		}

	}

	// 個體信息
	private void getEmployeeInformation(final String token) {

		// Both outcomes go on to getUserInformation, so a failed employee lookup only changes
		// routing: with no company, the role checks decide. The HUD is dismissed here, before the
		// user information arrives.
		NetWorkRequest netWorkRequest = new NetWorkRequest(this,
				new INetWorkData() {

					@Override
					public void success(String obj, int wat) {
						// A parse failure is swallowed and setAuthority is not called, so
						// AuthorityBean keeps whatever it held before.
						try {
							SVProgressHUD.dismiss(context);
							Gson gson = new Gson();
							Authority authority = gson.fromJson(obj,
									Authority.class);
							AuthorityBean.getInstance().setAuthority(
									authority);
						} catch (Exception e) {

						}
						// 获取个人信息
						getUserInformation(token);
					}

					@Override
					public void accessFailure(int wat) {
						SVProgressHUD.dismiss(context);
						getUserInformation(token);
					}
				});
		// InterfaceAddress issues the request and reports back through the INetWorkData callbacks
		// above.
		InterfaceAddress.getInstance().getEmployeeInformation(netWorkRequest);

	}

	// 根據 tokens 获取个人信息
	private void getUserInformation(String token) {
		// A GET authorised by the bearer header added in getHeaders below.
		StringRequest request = new StringRequest(
				"https://auth.vendor.example/me",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {

						Gson gson = new Gson();
						UserInformation userInformation = gson.fromJson(s,
								UserInformation.class);
						// errCode 0 means success; any other code dismisses the HUD and asks the
						// user to sign in again.
						if (userInformation.getErrCode() == 0) {
							UserInformationContent userInformationContent = userInformation
									.getContent();
							// 保存个人信息
							com.example.base_library.userInfo.UserInformation
									.getInstance()
									.setUserInformationContent(
											userInformationContent);

							// 启动信息收集服务
							startService(new Intent(ActivitySignIn.this,
									AppInformationCollection.class));

							// 下载头像
							new DownImgAsyncTask()
									.execute(HttpUrl.ForumDetailedHead
											+ userInformationContent.getUid());

							// Builds the messaging account id from a build prefix plus the uid:
							// "test" in debug builds, "jsw" in release, so uid 42 in release gives
							// "jsw42". It is passed as both arguments.
							String userid = (BuildConfig.DEBUG ? "test" : "jsw")
									+ userInformationContent.getUid();
							OpenIMService_.intent(getApplicationContext())
									.setAccountNumber(userid, userid).start();

							try {
								if (com.example.base_library.userInfo.UserInformation
										.getInstance().getUserInformationContent() != null) {
									// Routing order: an Authority with a company goes to
									// FounderActivity. Otherwise, stored roles and the user's
									// authorities decide.
									if (AuthorityBean.getInstance()
											.getAuthority() != null
											&& AuthorityBean.getInstance()
													.getAuthority().getContent() != null
											&& AuthorityBean.getInstance()
													.getAuthority()
													.getContent().getCompany() != null) {
										startActivity(new Intent(
												ActivitySignIn.this,
												FounderActivity.class));
										ActivitySignIn.this.finish();
									} else {

										try {
											// 判斷 是否是云端用户 或者 普通用户
											BaseDao<UserInfoRolesDB, String> cDao = new BaseDaoImpl<UserInfoRolesDB, String>(
													ActivitySignIn.this,
													UserInfoRolesDB.class);
											List<UserInfoRolesDB> userInfoRolesDB = cDao
													.getDao()
													.queryForAll();
											// With stored roles, it looks for a
											// ROLE_COMPANY_EMPLOYEE authority whose id equals the
											// id of the last stored row. A match opens the cloud
											// main tab with that authority as the "userInfoRoles"
											// extra.
											if (userInfoRolesDB.size() > 0) {
												Boolean isCloudUser = false;
												for (int i = 0; i < userInformationContent
														.getAuthorities()
														.size(); i++) {
													if (userInformationContent
															.getAuthorities()
															.get(i)
															.getAuthority()
															.equals("ROLE_COMPANY_EMPLOYEE")) {
														if (userInfoRolesDB
																.get(userInfoRolesDB
																		.size() - 1)
																.getId() == userInformationContent
																.getAuthorities()
																.get(i)
																.getId()) {
															Intent intent = new Intent();
															Bundle bundle = new Bundle();
															bundle.putSerializable(
																	"userInfoRoles",
																	userInformationContent
																			.getAuthorities()
																			.get(i));
															intent.putExtras(bundle);
															isCloudUser = true;

															AppConfig.getStartActivityIntent(
																	ActivitySignIn.this,
																	"com.example.cloudlibrary.CloudMainTab",
																	intent);
															ActivitySignIn.this
																	.finish();
														}
													}

												}

												// When no authority matched, it defers to
												// getUserInfoRoles if any authorities exist, and
												// otherwise goes to MainActivity.
												if (!isCloudUser) {
													if (userInformationContent
															.getAuthorities()
															.size() > 0) {
														getUserInfoRoles(userInformationContent);
													} else {
														MainActivity_
																.intent(
																		ActivitySignIn.this)
																.start();
														ActivitySignIn.this
																.finish();
													}
												}

											} else {

												// 进入首页
												if (userInformationContent
														.getAuthorities()
														.size() > 0) {
													getUserInfoRoles(userInformationContent);
												} else {
													MainActivity_
															.intent(
																	ActivitySignIn.this)
															.start();
													ActivitySignIn.this
															.finish();
												}
											}
										} catch (SQLException e) {
											// A database failure is only logged; no screen is
											// opened and the user stays on sign-in.
											e.printStackTrace();
										}
									}

								} else {
									// 进入首页
									MainActivity_.intent(
											ActivitySignIn.this).start();
									ActivitySignIn.this.finish();
								}

							} catch (Exception e) {
								// Any runtime failure during routing still reaches MainActivity
								// when user information was stored; otherwise the user is asked to
								// sign in again.
								if (com.example.base_library.userInfo.UserInformation
										.getInstance().getUserInformationContent() != null) {
									MainActivity_.intent(
											ActivitySignIn.this).start();
									ActivitySignIn.this.finish();

								} else {
									Toast.makeText(ActivitySignIn.this,
											"获取个人信息失败，请重新登录", Toast.LENGTH_LONG)
											.show();
								}
							}

						} else {
							SVProgressHUD.dismiss(context);
							Toast.makeText(ActivitySignIn.this,
									"获取个人信息失败，请重新登录", Toast.LENGTH_LONG)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

						// A failed request only dismisses the HUD; no message is shown.
						SVProgressHUD.dismiss(context);

					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Authorization", "bearer " + token);
				return map;
			}
		};
		SingleVolleyRequestQueue.getInstance(getApplication())
				.addToRequestQueue(request);
	}

	// 判断用户是卖家 还是买家
	public void getUserInfoRoles(UserInformationContent userInformationContent) {
		// The first ROLE_COMPANY_EMPLOYEE authority with at least one nav decides, and the loop
		// then breaks. A first nav id of 3 goes to MainActivity, while 7 opens the cloud main tab
		// with that authority.
		Boolean isCloudUser = false;
		for (int i = 0; i < userInformationContent.getAuthorities().size(); i++) {
			if (userInformationContent.getAuthorities().get(i).getAuthority()
					.equals("ROLE_COMPANY_EMPLOYEE")) {
				if (userInformationContent.getAuthorities().get(i).getNavs()
						.size() > 0) {
					isCloudUser = true;
					if (userInformationContent.getAuthorities().get(i)
							.getNavs().get(0).getId() <= 4) {
						// 普通用户操作
						// 启动切换页面
						MainActivity_.intent(ActivitySignIn.this).start();
						ActivitySignIn.this.finish();
					} else {
						// 商家用户
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("userInfoRoles",
								userInformationContent.getAuthorities().get(i));
						intent.putExtras(bundle);
						AppConfig.getStartActivityIntent(ActivitySignIn.this,
								"com.example.cloudlibrary.CloudMainTab", intent);
						ActivitySignIn.this.finish();
					}
					break;
				}

			}

		}

		// No ROLE_COMPANY_EMPLOYEE authority with navs was found, so the ordinary main screen
		// opens.
		if (!isCloudUser) {
			// 启动切换页面
			MainActivity_.intent(ActivitySignIn.this).start();
			ActivitySignIn.this.finish();
		}

	}

	// 获取到认证信息是否认证
	@Background
	void getAuthenticationInformation(String token) {
		// Runs on a background thread. It sets the bearer token on the shared rest client before
		// the call and stores the result in the GetAuthenticationResult singleton. Any exception
		// is logged and leaves the result unset.
		try {
			restClient.setBearerAuth(token);
			AuthenticationResult result = restClient
					.uploadAuthenticationData();
			GetAuthenticationResult.getInstance().setAuthenticationResult(
					result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.signin_back:
			finish();
			break;
		case R.id.signin_lookpwd:
			isChecked = !isChecked;

			if (isChecked) {
				((ImageButton) view).setImageResource(R.mipmap.view4);
				// Switching the input type shows the password as visible text or masks it again,
				// in step with the eye icon.
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				((ImageButton) view).setImageResource(R.mipmap.view3);
				et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			break;
		case R.id.signin_gotoRegister:
			// Request code 1 pairs with the @OnActivityResult(1) handler below.
			ActivityRegister_.intent(this).startForResult(1);
			break;
		case R.id.signin_RetrievePassword:
			Intent intent = new Intent(this, ActivityForgetPassword.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@OnActivityResult(1)
	void MyOnActivityResult(Intent s, int result) {
		// Only a successful registration fills the user name with the returned "username" extra;
		// the password field is left as it is.
		if (result == RESULT_OK) {
			et_userName.setText(s.getStringExtra("username"));
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Swaps each field's background so the focused field is highlighted.
		switch (view.getId()) {
		case R.id.signin_userNmae:
			if (hasFocus) {
				et_userName.setBackgroundResource(R.drawable.textview_style2_color);
			} else {
				et_userName.setBackgroundResource(R.drawable.textview_style2);
			}
			break;
		case R.id.signin_pwd:
			if (hasFocus) {
				et_pwd.setBackgroundResource(R.drawable.textview_style2_color);
			} else {
				et_pwd.setBackgroundResource(R.drawable.textview_style2);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing on stop keeps the HUD from staying up over the next screen; onDestroy
		// dismisses it again.
		SVProgressHUD.dismiss(ActivitySignIn.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SVProgressHUD.dismiss(context);
	}

	@Override
	public void onComplete(RippleView rippleView) {
		// Sign-in starts when the ripple animation finishes, not on the tap itself.
		checkData();
	}

}
