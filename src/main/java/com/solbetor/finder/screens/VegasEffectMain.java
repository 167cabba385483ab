/*
 * Builds the games menu: one button per enabled game, then leaderboard, stats, code entry and, for
 * social-media login, a social network button. On creation it fills the screen and runs
 * checkLogin, which picks a sign-in flow by the configured login type before calling login. login
 * and loadStats start background JSON loaders behind a loading dialog. Their results return
 * through callback (type 1 posts InitResultThread) and through StatsResultHandler. Clicks are
 * dropped while blockButtons is set.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledScrollView;
import BradeVik.StyledTextView;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.StatsJSONLoader;
import com.solbetor.finder.loaders.VegasInitJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.StatsEntry;
import com.solbetor.finder.objects.response.VegasEffectInitEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class VegasEffectMain extends GameActivity implements View.OnClickListener
{
	/**
	 * Shared by all instances; -1 means no task has been recorded yet.
	 */
	public static int taskId = -1;

	StandardResponseEntry initObj;
	StatsEntry stEntry;
	SafeDialog dialog2;

	StandardButton leaderButton, statsButton, codeButton, socialButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Records the task of the first instance, or of one launched with FLAG_ACTIVITY_NEW_TASK,
		// before super.onCreate runs.
		if(taskId == -1 || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0)
		{
			taskId = getTaskId();
		}
		super.onCreate(savedInstanceState);
		mainGameScreen = true;

		fillScreen();

		checkLogin();
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{
		// The screen-specific rebuild is the same as the initial fill.
		fillScreen();
	}

	public void fillScreen()
	{
		addTabs();

		topLayout.setTitle(getString(R.string.button_play2win), "VegasEffectMain", brand);
		// Cleared first, so repeated fills do not stack duplicate buttons.
		scrolly.removeAllViews();

		StyledLinearLayout buttons = UIUtils.addLinearToLayout(false, "vegaseffectmain_scrolly", brand, scrolly, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), this);
		buttons.setGravity(Gravity.CENTER_HORIZONTAL);

		// Buttons are two thirds of Display.getSmallerWidth wide, with a 5dp top margin.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(2*Display.getSmallerWidth(this)/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, (int) (5 * metrics.density), 0, 0);

		// vegasGamesOn holds 1-based game numbers. 0 is skipped, as is any number past the names
		// array: with 3 names, game 4 is skipped and game 2 uses names[1].
		for(int i = 0; i < AppSettings.vegasGamesOn.length; i++)
		{
			int game = AppSettings.vegasGamesOn[i];
			if(game != 0 && game - 1 < AppSettings.vegasGamesNames.length)
			{
				StandardButton gameButton = new StandardButton("vegaseffectmain_game", brand, this);
				gameButton.setDefaultText(AppSettings.vegasGamesNames[game - 1]);
				// onClick reads the game number back from this tag.
				gameButton.setTag(Integer.valueOf(game));
				gameButton.setOnClickListener(this);
				buttons.addView(gameButton, lParams);
			}
		}

		// Kept in fields because onClick identifies buttons by reference.
		leaderButton = new StandardButton("vegaseffectmain_leaderboard", brand, this);
		leaderButton.setDefaultText(getString(R.string.leaderboards));
		leaderButton.setOnClickListener(this);
		buttons.addView(leaderButton, lParams);

		statsButton = new StandardButton("vegaseffectmain_stats", brand, this);
		statsButton.setDefaultText(getString(R.string.y_stats));
		statsButton.setOnClickListener(this);
		buttons.addView(statsButton, lParams);

		codeButton = new StandardButton("vegaseffectmain_code", brand, this);
		codeButton.setDefaultText(getString(R.string.code_entry_title));
		codeButton.setOnClickListener(this);
		buttons.addView(codeButton, lParams);

		// Otherwise socialButton is never assigned by this screen.
		if(AppSettings.vegasLoginType.intValue() == GamesController.LOGIN_TYPE_SOCIAL_MEDIA)
		{
			socialButton = new StandardButton("vegaseffectmain_social", brand, this);
			socialButton.setDefaultText(AppSettings.vegasEffectSocialNetworksSpinnerTitle);
			socialButton.setOnClickListener(this);
			buttons.addView(socialButton, lParams);
		}
	}

	/**
	 * Asks for the sign in that the game login type calls for, then logs in
	 */
	void checkLogin()
	{
		int loginType = AppSettings.vegasLoginType.intValue();

		// Loyalty programs with no stored username get a non-cancelable yes/no prompt; yes goes to
		// RegisterPromptListener and no to GetACardDialogListener.
		if(GamesController.isLoginTypeALoyaltyProgram(loginType))
		{
			if(VerifyFields.isNull(GamesController.getUsername(this, null)))
			{
				new CustomDialog.Builder(this).setMessage(AppSettings.vegasEffectMainAskForRewardsCard)
											  .setCancelable(false)
											  .noTitleBar()
											  .setPositiveButton(AppSettings.yesString, new RegisterPromptListener(this))
											  .setNegativeButton(AppSettings.noString, new GetACardDialogListener(this))
											  .setID(-1, "vegaseffectmainscreenrewardscarddialog")
											  .create()
											  .show();
			}
			else
				login();
		}
		else if(loginType == GamesController.LOGIN_TYPE_SOCIAL_MEDIA)
		{
			// Not yet signed in to a social network opens the chooser instead of logging in.
			if(GamesController.isSignedInToSocialNetwork(this))
				login();
			else
				new Intents(this).startVegasEffectSocialNetworkChooser();
		}
		else if(loginType == GamesController.LOGIN_TYPE_DEVICE_ID_AND_DEVICE_TYPE)
		{
			login();
		}
		else
		{
			// Any other login type needs a stored name and asks for one if it is missing.
			if(VerifyFields.isNull(GamesController.getUsername(this, null)))
				showNameDialog();
			else
				login();
		}
	}

	private void showNameDialog()
	{
		StyledScrollView view = ((StyledScrollView) View.inflate(this, R.layout.dialogpasswordinput, null));

		StyledTextView nameText = ((StyledTextView) view.findViewById(R.id.message));
		StyledEditTextView nameInput = (StyledEditTextView) view.findViewById(R.id.name);

		view.setID("EditPopupScrolly");
		// Each view is styled by the ID set just before applyStyle.
		view.applyStyle();

		nameText.setID("message");
		nameText.applyStyle();
		nameText.setText(AppSettings.vegasEffectMainEnterNameMessage);

		nameInput.setID("name");
		nameInput.applyStyle();
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(AppSettings.vegasEffectMainEnterNameTitle);
		builder.setContentView(view);
		// Not cancelable, so the user must pick OK, which hands nameInput to LoginSaveListener, or
		// Cancel, which goes to MainBackListener.
		builder.setCancelable(false);
		builder.setPositiveButton(AppSettings.okString, new LoginSaveListener(this, nameInput));
		builder.setNegativeButton(AppSettings.cancelString, new MainBackListener(this));
		builder.create("vegaseffectmainscreennamedialog").show();
	}

	/**
	 * Logs in to the game server with the saved sign in
	 */
	void login()
	{
		// Without a connection only a message is shown and nothing loads.
		if(!checkConnection())
		{
			showMessage("internet_error", -1, null);
		}
		else
		{
			loadDialog(getString(R.string.loading));
			// A fresh entry on each call; the loader reports back through this activity's
			// callback.
			initObj = new VegasEffectInitEntry();
			new VegasInitJSONLoader(initObj, this, this).start();
		}
	}

	private void loadStats()
	{
		if(!checkConnection())
		{
			showMessage("internet_error", -1, null);
		}
		else
		{
			// Buttons stay blocked until enableButtons clears the flag.
			blockButtons = true;
			loadDialog(getString(R.string.loading));
			stEntry = new StatsEntry();
			new StatsJSONLoader(stEntry, this, new StatsResultHandler(this)).start();
		}
	}

	final void enableButtons()
	{
		blockButtons = false;
	}

	/**
	 * Leaves the games
	 */
	void goBack()
	{
		// In tab mode the main screen is started instead of finishing this one.
		if(isTabView())
			new Intents(this).startMain(null, false);
		else
			finish();
	}

	@Override
	public void onClick(View v)
	{
		if(blockButtons)
			return;

		Intents intents = new Intents(this);

		// Social and leaderboard are checked before the sign-in test, so they work while signed
		// out.
		if(v == socialButton)
		{
			intents.startVegasEffectSocialNetworkChooser();
		}
		else if(v == leaderButton)
		{
			intents.startLeaderScreen(0);
		}
		else if(!GamesController.isSignedIn(this))
		{
			checkLogin();
		}
		else if(v == statsButton)
		{
			loadStats();
		}
		else if(v == codeButton)
		{
			intents.startCodeEntry();
		}
		else if(v.getTag() instanceof Integer)
		{
			int game = ((Integer) v.getTag()).intValue();
			if(game == AppSettings.VEGAS_SPIN)
				intents.startVegasEffectSpinner();
			else if(game == AppSettings.VEGAS_BUBBLES)
				intents.startVegasEffectBubbles();
			else if(game == AppSettings.VEGAS_SCRATCH)
				intents.startVegasEffectScratch();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 0)
		{
			// For request 0, a signed-in result logs in; any other result leaves the screen unless
			// a social network sign-in now exists.
			if(resultCode == GamesController.RESULT_SIGNED_IN)
				login();
			else if(!GamesController.isSignedInToSocialNetwork(this))
				goBack();
		}
		else if(requestCode == Intents.REWARDS_RESULT)
		{
			// After the rewards flow, login runs only if a username has been stored meanwhile.
			if(!VerifyFields.isNull(GamesController.getUsername(this, null)))
				login();
		}
	}

	@Override
	public void callback(int type)
	{
		// Type 1 is handed to mHandler so InitResultThread runs on the handler's thread; other
		// types go to the superclass.
		if(type == 1)
			mHandler.post(new InitResultThread(this));
		else
			super.callback(type);
	}

	@Override
	public boolean isTabView()
	{
		return AppSettings.hasVegasEffectTab;
	}

	@Override
	public String getID()
	{
		return "VegasEffectMain";
	}
}
