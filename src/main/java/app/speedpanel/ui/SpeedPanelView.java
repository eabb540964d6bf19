/*
 * Floating overlay panel that inflates its layout into itself, wires its buttons and exposes show,
 * hide and styling setters for a FloatingController, which the constructor builds with this view,
 * a Handler and the Context. Report buttons send a PoiNotifierCommand with the last known location
 * and a flag word, then show a waiting panel themed for that report. A CountingTicker feeds three
 * close-progress bars and, at a count of 10000, hides the cards and resumes the controller.
 * Touches pass through the dragger, the close view and the gesture detector before normal
 * dispatch. Callers construct the view, then call initialize(), and finally release().
 */
package app.speedpanel.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import config.AppConfig;
import app.overlay.FloatingCloseView;
import app.overlay.FloatingController;
import app.timer.AcceleratingTicker;
import app.timer.CountingTicker;
import app.timer.Ticker;
import app.poi6.PoiNotifierCommand;
import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.PrimaryResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;
import app.ui.helpers.DistanceCalculator;
import app.ui.helpers.DistanceFormatter;
import app.tracking.GpsPosition;
import app.shutdown.CloseAppManager;
import app.camera.CameraLookup;
import bubble.BubbleControl;
import background.FloatingViewDragger;
import location3.LastLocationProvider;
import pl.lorletix.mobi.android.vwfs.utils.customviews.TriangleView;

import java.util.List;

public class SpeedPanelView extends RelativeLayout implements FloatingView, Ticker.TickListener, FloatingCloseView.OnCloseListener {
  // Fields
  private TextView subtitleText;
  private CardView speedCard;
  private CardView speedCard2;
  private TextView unitLabel;
  private TextView altSubtitle;
  private ImageView signIcon;
  private View sosButton;
  private View signBackground;
  private TextView distanceValueText;
  private ImageView extraImage;
  private View overlayView;
  private View lightButton;
  private View recentsButton;
  private ImageView arrowIconThree;
  private ImageView signExtraIcon;
  private View collapsePanel;
  private ImageView arrowIconTwo;
  private ImageView extraIcon;
  private TextView peopleText;
  private ImageView averageIcon;
  private ImageView signImage;
  private View limitSignFrame;
  private View ratingPanel;
  private CardView mainCard;
  private ImageView dismissButton;
  private View refreshButton;
  private View cameraPanel;
  private View mapButton;
  private TextView undercoverNameText;
  private ContentLoadingProgressBar closeProgress;
  private ContentLoadingProgressBar closeProgressTertiary;
  private Context context;
  private ImageView cameraImage;
  private TextView undercoverSubtitle;
  private TextView speedLimitText;
  private ImageView arrowIcon;
  private View alertButton;
  private TextView limitText;
  private View settingsButton;
  private View helpButton;
  private ImageView cameraIcon;
  private View openAppButton;
  private View helpAltButton;
  private TextView distanceText2;
  private TextView averageSpeedText;
  private View fuelButton;
  private TextView speedLimitTitle;
  /**
   * Created in the constructor with no Looper argument, so it posts to the Looper of the thread
   * that builds the view. The presenter gets this same instance, closeOnClickListener posts a
   * delayed resume on it, and release() removes everything still pending.
   */
  private Handler handler;
  private ViewGroup cloudsContainer;
  private CardView alertCard;
  private ImageView cancelButton;
  private TextView distanceUnitText;
  private View accidentPanel;
  /**
   * The FloatingCloseView passed in. The constructor registers this panel as its close listener,
   * dispatchTouchEvent forwards touches to it and shows it on a move, and onClose hides it once
   * the close animation ends.
   */
  private FloatingCloseView dispatcher;
  private View lanesButton;
  private TextView signSpeedText;
  private ImageView alertIcon;
  private View warningPanel;
  private TriangleView triangleView;
  private View navigationPanel;
  private View closeButton;
  private View soundButton;
  /**
   * Bubble controller that error clicks, messages and colored shows are delegated to.
   * setWarningVisible(true) hides it, and onClose animates it in while the panel closes.
   */
  private BubbleControl bubbleControl;
  private TextView speedLimitLabel;
  private ContentLoadingProgressBar informedProgress;
  private View cameraButton;
  private View voiceAlertButton;
  private View dismissPanel;
  private View tripButton;
  private ContentLoadingProgressBar notifiedProgress;
  private View hazardButton;
  private View speedPanel;
  /**
   * Countdown behind the close-progress bars. setWarningVisible(true) calls init() on it, and
   * onTick divides its count by 100 for the bars, so a count of 10000 gives progress 100 and ends
   * the countdown. Report senders, closeOnClickListener and release() stop it.
   */
  private CountingTicker speedTimer = new AcceleratingTicker(500);
  private GestureDetector gestureDetector;
  /**
   * Consulted on ACTION_UP; when it handles the touch, dispatchTouchEvent consumes the event
   * instead of passing it to the child views.
   */
  private FloatingViewDragger dragger;
  private ContentLoadingProgressBar closeProgressSecondary;
  private View warningBanner;
  /**
   * Built in initViews and left null in edit mode, so calls that reach it, such as initialize()
   * and release(), need a view created outside the layout editor.
   */
  private FloatingController controller;
  private View roadButton;
  private View zoomButton;
  private View voiceButton;
  private View returnButton;

  /**
   * Stores the collaborators, registers this panel as the close view's listener and inflates the
   * layout. The Handler and Context are assigned before initViews because initViews hands both to
   * the presenter it creates.
   */
  public SpeedPanelView(Context context, GestureDetector gestureDetector, FloatingViewDragger dragger, FloatingCloseView closeView, BubbleControl bubbleControl) {
    super(context);
    this.dispatcher = closeView;
    this.bubbleControl = bubbleControl;
    closeView.setOnCloseListener(this);
    this.gestureDetector = gestureDetector;
    this.dragger = dragger;
    this.context = context;
    this.handler = new Handler();
    initViews(context);
  }

  /**
   * Inflates the layout, builds the presenter, caches the child views and attaches listeners. The
   * listener fields it attaches are set by instance initializers, which Java runs right after
   * super(context) and before the rest of the constructor body, so they are already non-null here.
   */
  private void initViews(Context context) {
    // Inflating with this as root attaches the layout's views as children of this RelativeLayout,
    // so every lookup below searches this panel's own tree.
    View view = LayoutInflater.from(context).inflate(PrimaryResourceIds.speedPanelView, this);
    // In the layout editor only the inflated layout is needed; returning here skips the presenter,
    // the ticker listener and the view lookups, leaving those fields null.
    if (this.isInEditMode()) { return; }

    this.controller = new FloatingPresenterImpl(this, this.handler, context);
    // Registers this panel so the ticker's ticks reach onTick, which drives the close-progress
    // bars and the timeout.
    this.speedTimer.setListener(this);
    // Each lookup below expects its id in the inflated layout; a missing id leaves the field null,
    // and the listener wiring further down would throw for any view it wires.
    this.collapsePanel = view.findViewById(ResourceIds3.collapsePanel);
    this.cloudsContainer = (ViewGroup) view.findViewById(ResourceIds3.cloudsContainer);
    this.mainCard = (CardView) view.findViewById(ResourceIds3.mainCard);
    this.fuelButton = view.findViewById(ResourceIds3.fuelButton);
    this.lightButton = view.findViewById(ResourceIds3.lightButton);
    this.cameraButton = view.findViewById(ResourceIds3.cameraButton);
    this.zoomButton = view.findViewById(ResourceIds3.zoomButton);
    this.openAppButton = view.findViewById(ResourceIds3.openAppButton);
    this.returnButton = view.findViewById(ResourceIds3.returnButton);
    this.cameraImage = (ImageView) view.findViewById(ResourceIds3.cameraImage);
    this.extraIcon = (ImageView) view.findViewById(ResourceIds3.extraIcon);
    this.cameraPanel = view.findViewById(ResourceIds3.cameraPanel);
    this.cameraIcon = (ImageView) view.findViewById(ResourceIds3.cameraIcon);
    this.extraImage = (ImageView) view.findViewById(ResourceIds3.extraImage);
    this.speedLimitText = (TextView) view.findViewById(ResourceIds3.speedLimitText);
    this.alertCard = (CardView) view.findViewById(ResourceIds3.alertCard);
    this.alertIcon = (ImageView) view.findViewById(ResourceIds3.alertIcon);
    this.distanceValueText = (TextView) view.findViewById(ResourceIds3.distanceValueText);
    this.distanceUnitText = (TextView) view.findViewById(ResourceIds3.distanceUnitText);
    this.arrowIconTwo = (ImageView) view.findViewById(ResourceIds3.arrowIconTwo);
    this.speedLimitLabel = (TextView) view.findViewById(ResourceIds3.speedLimitLabel);
    this.recentsButton = view.findViewById(ResourceIds3.recentsButton);
    this.speedCard2 = (CardView) view.findViewById(ResourceIds3.speedCard2);
    this.limitSignFrame = view.findViewById(ResourceIds3.limitSignFrame);
    this.signImage = (ImageView) view.findViewById(ResourceIds3.signImage);
    this.arrowIcon = (ImageView) view.findViewById(ResourceIds3.arrowIcon);
    this.limitText = (TextView) view.findViewById(ResourceIds3.limitText);
    this.extraView = view.findViewById(ResourceIds3.extraView);
    this.undercoverNameText = (TextView) view.findViewById(ResourceIds3.undercoverNameText);
    this.subtitleText = (TextView) view.findViewById(ResourceIds3.subtitleText);
    this.ratingPanel = view.findViewById(ResourceIds3.ratingPanel);
    this.cancelButton = (ImageView) view.findViewById(ResourceIds3.cancelButton);
    this.refreshButton = view.findViewById(ResourceIds3.refreshButton);
    this.triangleView = (TriangleView) view.findViewById(ResourceIds3.triangleView);
    this.speedCard = (CardView) view.findViewById(ResourceIds3.speedCard);
    this.sosButton = view.findViewById(ResourceIds3.sosButton);
    this.voiceButton = view.findViewById(ResourceIds3.voiceButton);
    this.roadButton = view.findViewById(ResourceIds3.roadButton);
    this.hazardButton = view.findViewById(ResourceIds3.hazardButton);
    this.accidentPanel = view.findViewById(ResourceIds3.accidentPanel);
    this.peopleText = (TextView) view.findViewById(ResourceIds3.peopleText);
    this.navigationPanel = view.findViewById(ResourceIds3.navigationPanel);
    this.signBackground = view.findViewById(ResourceIds3.signBackground);
    this.signIcon = (ImageView) view.findViewById(ResourceIds3.signIcon);
    this.closeButton = view.findViewById(ResourceIds3.closeButton);
    this.dismissButton = (ImageView) view.findViewById(ResourceIds3.dismissButton);
    this.notifiedProgress = (ContentLoadingProgressBar) view.findViewById(ResourceIds3.notifiedProgress);
    this.signSpeedText = (TextView) view.findViewById(ResourceIds3.signSpeedText);
    this.informedProgress = (ContentLoadingProgressBar) view.findViewById(ResourceIds3.informedProgress);
    this.closeProgress = (ContentLoadingProgressBar) view.findViewById(ResourceIds3.closeProgress);
    this.closeProgressSecondary = (ContentLoadingProgressBar) view.findViewById(ResourceIds3.closeProgressSecondary);
    this.speedPanel = view.findViewById(ResourceIds3.speedPanel);
    this.tripButton = view.findViewById(ResourceIds3.tripButton);
    this.alertButton = view.findViewById(ResourceIds3.alertButton);
    this.settingsButton = view.findViewById(ResourceIds3.settingsButton);
    this.mapButton = view.findViewById(ResourceIds3.mapButton);
    this.lanesButton = view.findViewById(ResourceIds3.lanesButton);
    this.soundButton = view.findViewById(ResourceIds3.soundButton);
    this.helpButton = view.findViewById(ResourceIds3.helpButton);
    this.closeProgressTertiary = (ContentLoadingProgressBar) view.findViewById(ResourceIds3.closeProgressTertiary);
    this.warningBanner = view.findViewById(ResourceIds3.warningBanner);
    this.averageSpeedText = (TextView) view.findViewById(ResourceIds3.averageSpeedText);
    this.speedLimitTitle = (TextView) view.findViewById(ResourceIds3.speedLimitTitle);
    this.averageIcon = (ImageView) view.findViewById(ResourceIds3.averageIcon);
    this.undercoverSubtitle = (TextView) view.findViewById(ResourceIds3.undercoverSubtitle);
    this.altSubtitle = (TextView) view.findViewById(ResourceIds3.altSubtitle);
    this.overlayView = view.findViewById(ResourceIds3.overlayView);
    this.signExtraIcon = (ImageView) view.findViewById(ResourceIds3.signExtraIcon);
    this.arrowIconThree = (ImageView) view.findViewById(ResourceIds3.arrowIconThree);
    this.unitLabel = (TextView) view.findViewById(ResourceIds3.unitLabel);
    this.distanceText2 = (TextView) view.findViewById(ResourceIds3.distanceText2);
    this.warningPanel = view.findViewById(ResourceIds3.warningPanel);
    this.dismissPanel = view.findViewById(ResourceIds3.dismissPanel);
    this.voiceAlertButton = view.findViewById(ResourceIds3.voiceAlertButton);
    this.helpAltButton = view.findViewById(ResourceIds3.helpAltButton);

    // Hides the waiting panel that report senders open through setWaiting(true), directly and
    // without its hide animation, then lets the controller resume.
    dismissButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        navigationPanel.setVisibility(View.GONE);
        controller.resume();
      }
    });
    closeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        // Unlike dismiss, close also calls PoiNotifierCommand.cancelCommand() before hiding the waiting
        // panel and resuming.
        PoiNotifierCommand.cancelCommand();
        navigationPanel.setVisibility(View.GONE);
        controller.resume();
      }
    });
    // These three views share one handler that stops the countdown, zeroes the bars, hides the
    // speed card, main card and speed panel at once, and resumes the controller a little later.
    dismissPanel.setOnClickListener(this.closeOnClickListener);
    voiceAlertButton.setOnClickListener(this.closeOnClickListener);
    helpAltButton.setOnClickListener(this.closeOnClickListener);
    refreshButton.setOnClickListener(this.refreshListener);
    cancelButton.setOnClickListener(this.cancelListener);
    // Fuel, light and zoom buttons send warning-card reports; each listener carries its own flag
    // word, which the sender ORs with 0x1 before sending.
    fuelButton.setOnClickListener(this.flag128kListener);
    lightButton.setOnClickListener(this.flag512kListener);
    zoomButton.setOnClickListener(this.flag1MListener);
    // Hazard, road, voice and SOS buttons send inform-card reports through the same 0x1 path, but
    // that sender closes the speed card instead of the main card.
    hazardButton.setOnClickListener(this.flag1MInformListener);
    roadButton.setOnClickListener(this.flag8MListener);
    voiceButton.setOnClickListener(this.flag2MListener);
    sosButton.setOnClickListener(this.flag4MListener);
    // The camera button uses the typed warning-card path, which ORs in 0x4 and themes the waiting
    // panel from the icon and colors given in the listener rather than from CameraLookup.
    cameraButton.setOnClickListener(this.cameraReportListener);
    // This one, the next two and recentsButton below, four views in all, bring the app's task to
    // the front or start its home activity.
    returnButton.setOnClickListener(this.openAppListener);
    openAppButton.setOnClickListener(this.openAppListener);
    tripButton.setOnClickListener(this.openAppListener);
    // Tapping any of these four toggles the main card through isShowingPrompt().
    accidentPanel.setOnClickListener(this.toggleListener);
    alertCard.setOnClickListener(this.toggleListener);
    mainCard.setOnClickListener(this.toggleListener);
    collapsePanel.setOnClickListener(this.toggleListener);
    recentsButton.setOnClickListener(this.openAppListener);
    // These six send typed reports from the speed panel, each with its own icon and flag word,
    // after which the speed panel is hidden.
    alertButton.setOnClickListener(this.alertListener);
    settingsButton.setOnClickListener(this.settingsReportListener);
    mapButton.setOnClickListener(this.mapReportListener);
    lanesButton.setOnClickListener(this.lanesReportListener);
    soundButton.setOnClickListener(this.soundReportListener);
    helpButton.setOnClickListener(this.panelCameraReportListener);
    // Tapping the warning panel, like the camera image below, only pauses the controller.
    warningPanel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        controller.pause();
      }
    });
    cameraImage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View clickedView) {
        controller.pause();
      }
    });
    // A no-op listener still makes the sign frame clickable, so taps on it are consumed here and
    // do not fall through to views beneath it.
    limitSignFrame.setOnClickListener(this.emptyListener);
  }



  /**
   * Shows the given name as is in the undercover name text.
   */
  public void setUndercoverName(String undercoverName) { this.undercoverNameText.setText(undercoverName); }
  /**
   * Always stores the value, but shows the bar only for 1 to 100: 40 shows it, while 0 or 150 hide
   * it.
   */
  @Override
  public void setInformedProgress(int progress) {
    this.informedProgress.setProgress(progress);
    if (progress > 0 && progress <= 100) { this.informedProgress.setVisibility(View.VISIBLE); } else { this.informedProgress.setVisibility(View.GONE); }
  }
  @Override
  public void setPeopleText(String peopleText) { this.peopleText.setText(peopleText); }
  /**
   * Shows or hides the accident panel with an animation. Like the other animated toggles here, it
   * acts only when the state changes, so repeated calls do not restart the animation, and a panel
   * left INVISIBLE matches neither branch and stays as it is.
   */
  @Override
  public void setLoadingVisible(boolean loadingVisible) {
    int visibility = View.VISIBLE;
    if (loadingVisible && this.accidentPanel.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(context, AnimRes.show);
      this.accidentPanel.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
      this.accidentPanel.startAnimation(animation);
    }
    if (!loadingVisible && this.accidentPanel.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(context, AnimRes.hide);
      this.accidentPanel.setVisibility(loadingVisible ? visibility : View.GONE);
      this.accidentPanel.startAnimation(animation);
    }
  }
  /**
   * Fills the distance value texts, the unit text and the rounded limit text from one distance.
   */
  @Override
  public void setDistanceText(int distance) {
    String unit = DistanceFormatter.getDistanceUnit(distance);
    this.distanceUnitText.setText(unit);
    int step = 50;
    // From 2000 up the value is divided by 1000 with integer division: 2500 and 2999 both become
    // 2, while 1999 stays 1999.
    int displayValue = (distance >= 2000) ? (distance / 1000) : distance;
    String store = DistanceFormatter.formatDecimalDistance(displayValue);
    // Values under 10 are shown as plain integers; larger ones go through formatDecimalDistance.
    // For 2500 the text is "2", for 1500 it is the formatted 1500.
    if (displayValue < 10) {
      this.distanceValueText.setText("" + displayValue);
      this.distanceText2.setText("" + displayValue);
    } else {
      this.distanceValueText.setText(store);
      this.distanceText2.setText(store);
    }
    // When the formatter's unit is "m", both unit views are hidden; any other unit shows them.
    if (unit.equals("m")) {
      this.unitLabel.setVisibility(View.GONE);
      this.distanceUnitText.setVisibility(View.GONE);
    } else {
      this.unitLabel.setVisibility(View.VISIBLE);
      this.distanceUnitText.setVisibility(View.VISIBLE);
    }
    // limitText gets the raw distance rounded by DistanceCalculator with a step of 50, not the
    // scaled display value.
    int roundedDistance = DistanceCalculator.roundToStep(distance, step);
    this.limitText.setText("" + roundedDistance);
  }
  /**
   * Shows or hides the main card and calls init() on the countdown. The ticker is stopped first,
   * so a hide or a repeated show does not leave the earlier countdown running.
   */
  @Override
  public void setWarningVisible(boolean visible) {
    this.speedTimer.stop();
    Animation animation;
    if ((visible) && (this.mainCard.getVisibility() == View.GONE)) {
      animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.mainCard.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.mainCard.startAnimation(animation);
    }
    // Hiding resumes the controller, but only when the card was actually visible; a hide on an
    // already hidden card does nothing beyond stopping the ticker.
    if ((!visible) && (this.mainCard.getVisibility() == View.VISIBLE)) {
      animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.mainCard.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.mainCard.startAnimation(animation);
      this.controller.resume();
    }
    // Runs on every show call, even if the card was already visible: the collapse panel, bubble,
    // camera panel and alert card are hidden so the main card stands alone, and init() is called
    // on the ticker after the stop above.
    if (visible) {
      this.collapsePanel.setVisibility(View.GONE);
      this.bubbleControl.setVisible(false);
      this.cameraPanel.setVisibility(View.GONE);
      setInformVisible(false);
      this.speedTimer.init();
    }
  }

  /**
   * Animated toggle for the collapse panel, with the same change-only rule as setLoadingVisible.
   */
  @Override
  public void setFrameVisible(boolean visible) {
    int visibility = View.VISIBLE;
    if (visible && this.collapsePanel.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.collapsePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.collapsePanel.startAnimation(animation);
    }
    if (!visible && this.collapsePanel.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.collapsePanel.setVisibility(!visible ? View.GONE : visibility);
      this.collapsePanel.startAnimation(animation);
    }
  }

  @Override
  public void setErrorClickListener(View.OnClickListener onClickListener) { bubbleControl.setErrorClickListener(onClickListener); }
  /**
   * Sets only the value; unlike setInformedProgress, the bar's visibility is left untouched.
   */
  @Override
  public void setNotifiedProgress(int progress) { this.notifiedProgress.setProgress(progress); }
  /**
   * Writes one value to all three close bars, so whichever is on screen shows the same countdown;
   * onTick passes count/100 and the reset paths pass 0.
   */
  public void setNotifyViewCloseProgress(int progress) {
      this.closeProgress.setProgress(progress);
      this.closeProgressSecondary.setProgress(progress);
      this.closeProgressTertiary.setProgress(progress);
  }
  /**
   * Starts the presenter; call it after construction and outside edit mode, since controller is
   * null there.
   */
  public void initialize() { this.controller.initialize(); }

  /**
   * Enabling clears the tint; disabling tints the icon with the disabledButton color using SRC_IN,
   * which keeps the icon's shape and replaces its color. Only the look changes; cancelListener
   * stays attached.
   */
  @Override
  public void setCancelButtonEnabled(boolean enabled) {
    if (enabled) {
      this.cancelButton.clearColorFilter();
      return;
    }
    this.cancelButton.setColorFilter(ContextCompat.getColor(this.context, ColorRes.disabledButton), PorterDuff.Mode.SRC_IN);
  }
  /**
   * Obsluga kliku Przycisk oznacza powrót do aplikacji.
   */
  private View.OnClickListener openAppListener = new View.OnClickListener() {
    // Brings the app forward: when getAppTasks() returns any task, the first one is moved to
    // front; otherwise the home activity class from AppConfig is started with the given flags and
    // StartInBackground set to false. Either way the main card is hidden afterwards, which stops
    // the countdown and resumes the controller if the card was showing.
    @Override
    public void onClick(View clickedView) {
      ActivityManager activityManager = (ActivityManager) getPanelContext(SpeedPanelView.this).getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();

      if (tasks.size() > 0) {
        tasks.get(0).moveToFront();
      } else {
        Intent intent = new Intent(getPanelContext(SpeedPanelView.this), AppConfig.getHomeActivityClass());
        intent.setFlags(335544320);
        intent.putExtra("HomeActivity.StartInBackground", false);
        getPanelContext(SpeedPanelView.this).startActivity(intent);
      }
      setWarningVisible(false);
    }
  };

  /**
   * The cancel button calls start() on the presenter.
   */
  private View.OnClickListener cancelListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      getPresenter(SpeedPanelView.this).start();
    }
  };

  /**
   * The refresh button calls stop() on the presenter.
   */
  private View.OnClickListener refreshListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      getPresenter(SpeedPanelView.this).stop();
    }
  };
  /**
   * Inform-card report with the flag word 0x800000, sent as 0x800001 once the sender adds 0x1.
   */
  private View.OnClickListener flag8MListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportFromInformCard(SpeedPanelView.this, 0x800000);
    }
  };
  /**
   * Typed report from the speed panel with the map icon, the normalText and reportAccent resources
   * and 0x2000000, sent as 0x2000004.
   */
  private View.OnClickListener mapReportListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportTypeFromSpeedPanel(SpeedPanelView.this, ResourceIds2.mapReportIcon, ColorRes.normalText, ColorRes.reportAccent, 0x2000000L);
    }
  };
  /**
   * Warning-card report with 0x20000, sent as 0x20001 once the 0x1 bit is added.
   */
  private View.OnClickListener flag128kListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportFromWarningCard(SpeedPanelView.this, 0x20000L);
    }
  };
  private View.OnClickListener flag512kListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportFromWarningCard(SpeedPanelView.this, 0x80000L);
    }
  };
  /**
   * Closes the report prompts at once instead of through the animated setters: the countdown
   * stops, the bars reset, and the three prompt views go GONE without the controller.resume()
   * those setters would make.
   */
  private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.getSpeedTimer(SpeedPanelView.this).stop();
      SpeedPanelView.this.setNotifyViewCloseProgress(0);
      SpeedPanelView.getSpeedCard(SpeedPanelView.this).setVisibility(View.GONE);
      SpeedPanelView.getMainCard(SpeedPanelView.this).setVisibility(View.GONE);
      SpeedPanelView.getSpeedPanel(SpeedPanelView.this).setVisibility(View.GONE);
      // The resume is posted 300 ms later on the shared handler; release() removes it if the view
      // is torn down before then.
      SpeedPanelView.getHandler(SpeedPanelView.this).postDelayed(new Runnable() {
        @Override
        public void run() {
          SpeedPanelView.getPresenter(SpeedPanelView.this).resume();
        }
      }, 300L);
    }
  };
  private View.OnClickListener alertListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportTypeFromSpeedPanel(SpeedPanelView.this, ResourceIds2.alertReportIcon, ColorRes.normalText, ColorRes.reportAccent, 0x100000L);
    }
  };
  private View.OnClickListener lanesReportListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportTypeFromSpeedPanel(SpeedPanelView.this, ResourceIds2.lanesReportIcon, ColorRes.normalText, ColorRes.reportAccent, 0x800000L);
    }
  };
  private View.OnClickListener settingsReportListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportTypeFromSpeedPanel(SpeedPanelView.this, ResourceIds2.settingsReportIcon, ColorRes.normalText, ColorRes.reportAccent, 0x20000L);
    }
  };
  private View.OnClickListener soundReportListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportTypeFromSpeedPanel(SpeedPanelView.this, ResourceIds2.soundReportIcon, ColorRes.normalText, ColorRes.reportAccent, 0x10000000L);
    }
  };
  private View.OnClickListener panelCameraReportListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportTypeFromSpeedPanel(SpeedPanelView.this, ResourceIds2.cameraReportIcon, ColorRes.normalText, ColorRes.reportAccent, 0x10000L);
    }
  };
  private View.OnClickListener flag2MListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportFromInformCard(SpeedPanelView.this, 0x200000L);
    }
  };
  private View.OnClickListener flag4MListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportFromInformCard(SpeedPanelView.this, 0x400000L);
    }
  };
  private View.OnClickListener flag1MInformListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportFromInformCard(SpeedPanelView.this, 0x100000L);
    }
  };
  private View.OnClickListener cameraReportListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportTypeFromWarningCard(SpeedPanelView.this, ResourceIds2.cameraReportIcon, ColorRes.normalText, ColorRes.reportAccent, 0x10000L);
    }
  };
  private View.OnClickListener flag1MListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      SpeedPanelView.reportFromWarningCard(SpeedPanelView.this, 0x100000L);
    }
  };
  /**
   * Obsluga kliku transparentnego.
   */
  private View.OnClickListener emptyListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
    }
  };

  // Toggles the main card depending on whether a prompt is currently shown.
  private View.OnClickListener toggleListener = new View.OnClickListener() {
    // isShowingPrompt() is true when the main card, speed card or speed panel is visible, so a tap
    // then hides the main card, and when none of the three is up it shows the main card and calls
    // init() on the ticker.
    @Override
    public void onClick(View clickedView) {
      setWarningVisible(!isShowingPrompt());
    }
  };

  /**
   * Sends an inform-card report. The command is sent and the waiting panel shown only while the
   * controller is active; the countdown stop and the speed-card hide happen either way.
   */
  private void sendInformCardReport(long flags) {
    GpsPosition gpsPosition;
    if (this.controller.isActive()) {
      gpsPosition = new GpsPosition(LastLocationProvider.instance.getLastLocation());
      // ORs in 0x1 before sending; for example 0x400000 is sent as 0x400001, and that same word
      // feeds the CameraLookup calls below.
      long reportFlags = flags | 0x1L;
      PoiNotifierCommand.notifyPoiCommand(gpsPosition, reportFlags);
      // The theme comes from the sent flags: mainCodeOf picks a code, which is used as the icon
      // and also passed to unitOf for the background and to flagOf for the color.
      int mainCode = CameraLookup.mainCodeOf(reportFlags);
      int backgroundRes = CameraLookup.unitOf(mainCode);
      int colorRes = CameraLookup.flagOf(mainCode);
      setWaiting(true);
      applyTheme(mainCode, backgroundRes, colorRes);
    }
    this.speedTimer.stop();
    // Hiding the speed card also resumes the controller if the card was visible.
    setInformCancelable(false);
  }
  /**
   * Warning-card counterpart of sendInformCardReport: the same 0x1 send and lookup, then the main
   * card is hidden and the close bars are zeroed.
   */
  private void sendWarningCardReport(long flags) {
    GpsPosition gpsPosition = null;
    if (this.controller.isActive()) {
      gpsPosition = new GpsPosition(LastLocationProvider.instance.getLastLocation());
      long reportFlags = flags | 0x1L;
      PoiNotifierCommand.notifyPoiCommand(gpsPosition, reportFlags);
      int mainCode = CameraLookup.mainCodeOf(reportFlags);
      int backgroundRes = CameraLookup.unitOf(mainCode);
      int colorRes = CameraLookup.flagOf(mainCode);
      setWaiting(true);
      applyTheme(mainCode, backgroundRes, colorRes);
    }
    // setWarningVisible(false) already stops the ticker and, if the card was visible, resumes the
    // controller; the stop below repeats it.
    setWarningVisible(false);
    setNotifyViewCloseProgress(0);
    this.speedTimer.stop();
  }
  /**
   * Typed variant: ORs in 0x4 instead of 0x1, so 0x10000 is sent as 0x10004, and themes with the
   * caller's icon, background and color instead of a CameraLookup result.
   */
  private void sendWarningCardTypedReport(int iconRes, int backgroundRes, int colorRes, long flags) {
    if (controller.isActive()) {
      GpsPosition position = new GpsPosition(LastLocationProvider.instance.getLastLocation());
      PoiNotifierCommand.notifyPoiCommand(position, flags | 0x4L);
      setWaiting(true);
      applyTheme(iconRes, backgroundRes, colorRes);
    }
    setWarningVisible(false);
    setNotifyViewCloseProgress(0);
    speedTimer.stop();
  }
  /**
   * Speed-panel variant of the typed report: the same 0x4 send and caller theme, then the speed
   * panel is hidden, which resumes the controller if it was showing.
   */
  private void sendSpeedPanelTypedReport(int iconRes, int backgroundRes, int colorRes, long flags) {
    if (this.controller.isActive()) {
      GpsPosition gpsPosition = new GpsPosition(LastLocationProvider.instance.getLastLocation());
      PoiNotifierCommand.notifyPoiCommand(gpsPosition, flags | 0x4L);
      setWaiting(true);
      applyTheme(iconRes, backgroundRes, colorRes);
      // Here the ticker is stopped only when the controller is active.
      this.speedTimer.stop();
    }
    setSpeedPanelVisible(false);
  }

  /**
   * Package-level entry points that the listener fields call; each forwards to the matching
   * private sender.
   */
  static void reportFromInformCard(SpeedPanelView panel, long flags) {
    panel.sendInformCardReport(flags);
  }
  static void reportFromWarningCard(SpeedPanelView panel, long flags) {
    panel.sendWarningCardReport(flags);
  }
  static void reportTypeFromWarningCard(SpeedPanelView panel, int iconRes, int backgroundRes, int colorRes, long flags) {
    panel.sendWarningCardTypedReport(iconRes, backgroundRes, colorRes, flags);
  }
  static void reportTypeFromSpeedPanel(SpeedPanelView panel, int iconRes, int backgroundRes, int colorRes, long flags) {
    panel.sendSpeedPanelTypedReport(iconRes, backgroundRes, colorRes, flags);
  }

  /**
   * These accessors give the anonymous listeners reach to private state; each returns the field as
   * is.
   */
  private static CountingTicker getSpeedTimer(SpeedPanelView panel) { return panel.speedTimer; }
  private static FloatingCloseView getDispatcher(SpeedPanelView view) { return view.dispatcher; }
  private static Context getPanelContext(SpeedPanelView view) { return view.context; }
  private static CardView getSpeedCard(SpeedPanelView panel) { return panel.speedCard; }
  private static Handler getHandler(SpeedPanelView view) { return view.handler; }
  private static CardView getMainCard(SpeedPanelView panel) { return panel.mainCard; }
  private static FloatingController getPresenter(SpeedPanelView panel) { return panel.controller; }
  private static View getSpeedPanel(SpeedPanelView panel) { return panel.speedPanel; }

  private View extraView;

  /**
   * Animated toggle for the navigation panel, which serves as the waiting panel after a report;
   * dismissButton and closeButton hide it directly, without the hide animation.
   */
  @Override
  public void setWaiting(boolean waiting) {
    int visibility = View.VISIBLE;
    Animation animation;
    if (waiting && this.navigationPanel.getVisibility() == View.GONE) {
      animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.navigationPanel.setVisibility((waiting) ? View.VISIBLE : View.GONE);
      this.navigationPanel.startAnimation(animation);
    }
    if (!waiting && this.navigationPanel.getVisibility() == View.VISIBLE) {
      animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.navigationPanel.setVisibility(!waiting ? View.GONE : visibility);
      this.navigationPanel.startAnimation(animation);
    }
  }

  /**
   * Themes the waiting panel: text color, background, icon and dismiss-button tint. Map and sound
   * report icons keep their own drawable colors, so their filter is cleared; any other icon is
   * tinted with colorRes.
   */
  public void applyTheme(int iconRes, int backgroundRes, int colorRes) {
    this.signSpeedText.setTextColor(ContextCompat.getColor(this.context, colorRes));
    this.signBackground.setBackgroundResource(backgroundRes);
    this.signIcon.setImageResource(iconRes);
    this.dismissButton.setColorFilter(ContextCompat.getColor(this.context, colorRes), PorterDuff.Mode.SRC_IN);
    boolean keepsOwnColors = iconRes == ResourceIds2.mapReportIcon || iconRes == ResourceIds2.soundReportIcon;
    if (keepsOwnColors){
      this.signIcon.clearColorFilter();
      return;
    }
    this.signIcon.setColorFilter(ContextCompat.getColor(this.context, colorRes), PorterDuff.Mode.SRC_IN);
  }

  @Override
  public void setAlertVisible(boolean visible) { this.cameraIcon.setVisibility((visible) ? View.VISIBLE : View.GONE); }
  /**
   * Animated toggle for the warning panel; while it is visible, showInformIcon also animates the
   * extra sign icon.
   */
  @Override
  public void setSpeedLimitVisible(boolean visible) {
    int visibility = View.VISIBLE;
    if (visible && this.warningPanel.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.warningPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.warningPanel.startAnimation(animation);
    }
    if (!visible && this.warningPanel.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.warningPanel.setVisibility((!visible) ? View.GONE : visibility);
      this.warningPanel.startAnimation(animation);
    }
  }

  /**
   * Animated toggle for the speed panel; hiding a visible panel also resumes the controller.
   */
  public void setSpeedPanelVisible(boolean visible) {
    int visibility = View.VISIBLE;
    if (visible && this.speedPanel.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.speedPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.speedPanel.startAnimation(animation);
    }
    if (!visible && this.speedPanel.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.speedPanel.setVisibility((!visible) ? View.GONE : visibility);
      this.speedPanel.startAnimation(animation);
      this.controller.resume();
    }
  }

  @Override
  public void setSpeedVisible(boolean visible) { this.extraImage.setVisibility((visible) ? View.VISIBLE : View.GONE); }
  /**
   * Limits under 5 are replaced with 50, so 0 and -3 show "50" while 5 shows "5"; the same text
   * goes to both limit views.
   */
  @Override
  public void setSpeedLimit(int speedLimit) {
    if (speedLimit < 5) { speedLimit = 50; }
    this.speedLimitText.setText("" + speedLimit);
    this.speedLimitLabel.setText("" + speedLimit);
  }

  /**
   * Teardown: uninitializes the presenter, drops every pending Runnable and message on the
   * handler, including a delayed resume from closeOnClickListener, and stops the countdown.
   */
  public void release() {
    this.controller.uninitialize();
    this.handler.removeCallbacksAndMessages(null);
    this.speedTimer.stop();
  }
  /**
   * Styles the alert card for a code. The countdown argument is passed to ContextCompat.getColor
   * as the card background color, while the flagOf color of the code tints the icon, the distance
   * texts, the arrow and the extra image.
   */
  @Override
  public void setCounters(int code, int countdown) {
    int color = CameraLookup.flagOf(code);
    int backgroundCode = code;
    // Two codes are shown with informReplacementIcon instead; their tint color is still the one
    // taken from the original code above.
    if (code == ResourceIds2.replacedInformIcon || code == ResourceIds2.otherReplacedInformIcon) { backgroundCode = ResourceIds2.informReplacementIcon; }

    this.alertIcon.setImageResource(backgroundCode);
    this.alertCard.setCardBackgroundColor(ContextCompat.getColor(this.context, countdown));
    this.alertIcon.setColorFilter(ContextCompat.getColor(this.context, color), PorterDuff.Mode.SRC_IN);
    this.distanceValueText.setTextColor(ContextCompat.getColor(this.context, color));
    this.arrowIconTwo.setColorFilter(ContextCompat.getColor(this.context, color), PorterDuff.Mode.SRC_IN);
    this.distanceUnitText.setTextColor(ContextCompat.getColor(this.context, color));
    this.extraImage.setColorFilter(ContextCompat.getColor(this.context, color), PorterDuff.Mode.SRC_IN);
    // The icon-change animation plays only when the card is on screen, so updates to a hidden card
    // happen without it.
    if (this.alertCard.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.iconChange);
      this.alertIcon.startAnimation(animation);
    }
  }

  /**
   * Czy widok stanu jest widoczny.
   */
  @Override
  public boolean isShowingPrompt() { return ((mainCard.getVisibility() == View.VISIBLE) || (speedCard.getVisibility() == View.VISIBLE) || (speedPanel.getVisibility() == View.VISIBLE)); }

  @Override
  public void setDetailsVisible(boolean visible) {
    arrowIconTwo.setVisibility(visible ? View.VISIBLE : View.GONE);
    distanceValueText.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setProgressVisible(boolean visible) {
    this.warningBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Minimized means the camera panel is visible; showIcon toggles it and setWarningVisible(true)
   * hides it.
   */
  @Override
  public boolean isMinimized() { return (this.cameraPanel.getVisibility() == View.VISIBLE); }

  /**
   * Measured height of the clouds container, which stays 0 until the container has been measured.
   */
  public int getCloudsViewHeight() { return this.cloudsContainer.getMeasuredHeight(); }

  /**
   * Animated toggle for the alert card; setCounters animates the card's icon only while it is
   * visible.
   */
  @Override
  public void setInformVisible(boolean visible) {
    int visibility = View.VISIBLE;
    if (visible && this.alertCard.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.alertCard.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.alertCard.startAnimation(animation);
    }
    if (!visible && this.alertCard.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.alertCard.setVisibility(!visible ? View.GONE : visibility);
      this.alertCard.startAnimation(animation);
    }
  }

  /**
   * Shows a report icon in the sign views and tints the widgets around them. With tinted set, both
   * sign images get the flagOf(iconRes) color; otherwise the ImageView filters and their
   * drawables' filters are both cleared, since a drawable can carry a filter of its own apart from
   * the view's.
   */
  @Override
  public void showInformIcon(int iconRes, int backgroundColorRes, boolean tinted) {
    this.signExtraIcon.setImageResource(iconRes);
    if (tinted) {
      this.signExtraIcon.setColorFilter(ContextCompat.getColor(this.context, CameraLookup.flagOf(iconRes)), PorterDuff.Mode.SRC_IN);
      this.signImage.setColorFilter(ContextCompat.getColor(this.context, CameraLookup.flagOf(iconRes)), PorterDuff.Mode.SRC_IN);
    } else {
      this.signExtraIcon.clearColorFilter();
      this.signExtraIcon.getDrawable().clearColorFilter();
      this.signImage.clearColorFilter();
    }

    // The extra icon is hidden for hiddenExtraIcon and cameraReportIcon and shown for any other
    // icon.
    if (iconRes == ResourceIds2.hiddenExtraIcon || iconRes == ResourceIds2.cameraReportIcon) {
      this.signExtraIcon.setVisibility(View.GONE);
    } else {
      this.signExtraIcon.setVisibility(View.VISIBLE);
    }
    this.signImage.setImageResource(iconRes);
    // Cleared after setImageResource because that call replaces the drawable; clearing earlier
    // would only touch the old one.
    if (!tinted) {
      this.signImage.getDrawable().clearColorFilter();
    }
    // These tints follow flagOf(iconRes) whether or not tinted is set; limitSignFrame gets
    // backgroundColorRes as its background.
    this.cameraIcon.setColorFilter(ContextCompat.getColor(this.context, CameraLookup.flagOf(iconRes)), PorterDuff.Mode.SRC_IN);
    this.limitSignFrame.setBackgroundColor(ContextCompat.getColor(this.context, backgroundColorRes));
    // Each sign view animates only when its container, speedCard2 or the warning panel, is on
    // screen.
    if (this.speedCard2.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.iconChange);
      this.signImage.startAnimation(animation);
    }
    if (this.warningPanel.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.iconChange);
      this.signExtraIcon.startAnimation(animation);
    }
    this.limitText.setTextColor(ContextCompat.getColor(this.context, CameraLookup.flagOf(iconRes)));
    this.cameraImage.setColorFilter(ContextCompat.getColor(this.context, CameraLookup.flagOf(iconRes)), PorterDuff.Mode.SRC_IN);
    this.arrowIcon.setColorFilter(ContextCompat.getColor(this.context, CameraLookup.flagOf(iconRes)), PorterDuff.Mode.SRC_IN);
  }

  /**
   * Animated toggle for speedCard2, which isDisplayingMessage checks together with the warning
   * panel.
   */
  @Override
  public void setIconVisible(boolean visible) {
    int visibility = View.VISIBLE;
    if (visible && this.speedCard2.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.speedCard2.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.speedCard2.startAnimation(animation);
    }
    if (!(visible) && this.speedCard2.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.speedCard2.setVisibility((!visible) ? View.GONE : visibility);
      this.speedCard2.startAnimation(animation);
    }
  }

  /**
   * Picks one of three subtitle layouts: isBold shows both altSubtitle and undercoverSubtitle with
   * the text, showName alone shows only undercoverSubtitle, and neither flag puts the text in
   * subtitleText. isBold wins when both flags are set.
   */
  @Override
  public void showPeopleText(String text, boolean isBold, boolean showName) {
    if (isBold) {
      altSubtitle.setVisibility(View.VISIBLE);
      undercoverSubtitle.setVisibility(View.VISIBLE);
      undercoverSubtitle.setText(text);
      subtitleText.setVisibility(View.GONE);
    } else if (showName) {
      altSubtitle.setVisibility(View.GONE);
      undercoverSubtitle.setVisibility(View.VISIBLE);
      undercoverSubtitle.setText(text);
      subtitleText.setVisibility(View.GONE);
    } else {
      altSubtitle.setVisibility(View.GONE);
      undercoverSubtitle.setVisibility(View.GONE);
      subtitleText.setText(text);
      subtitleText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Routes touches before the children see them. On ACTION_UP the dragger decides first; every
   * event it does not consume goes to the close view, the gesture detector and then normal child
   * dispatch.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    switch (MotionEventCompat.getActionMasked(event)) {
      case MotionEvent.ACTION_UP:
        // When the dragger takes the up event, super is skipped, so the children never get
        // ACTION_UP and no click fires; their pressed state is cleared by hand so no button stays
        // highlighted after a drag. The close view still receives the event.
        if (this.dragger.handleTouchUp(event)) {
          this.collapsePanel.setPressed(false);
          this.hazardButton.setPressed(false);
          this.zoomButton.setPressed(false);
          this.lightButton.setPressed(false);
          this.cameraButton.setPressed(false);
          this.fuelButton.setPressed(false);
          this.voiceButton.setPressed(false);
          this.roadButton.setPressed(false);
          this.sosButton.setPressed(false);
          this.closeButton.setPressed(false);
          this.refreshButton.setPressed(false);
          this.cancelButton.setPressed(false);
          this.alertButton.setPressed(false);
          this.settingsButton.setPressed(false);
          this.mapButton.setPressed(false);
          this.lanesButton.setPressed(false);
          this.soundButton.setPressed(false);
          this.helpButton.setPressed(false);
          this.recentsButton.setPressed(false);
          this.dispatcher.dispatchTouchEvent(event);
          return true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // A move makes the close view visible, and the event still goes on to the normal dispatch
        // below.
        this.dispatcher.setVisibility(true);
        break;
    }
    // Events not consumed above reach the close view and the gesture detector before the children,
    // so a gesture can be tracked even when it starts on a button.
    this.dispatcher.dispatchTouchEvent(event);
    this.gestureDetector.onTouchEvent(event);
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void setDirectionVisible(boolean visible) {
    overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setSpeedWarningShown(boolean show) {
    this.speedLimitText.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showMessage(String text, int icon, int style) {
    this.bubbleControl.setMessage(text, icon, style);
  }

  /**
   * Updates the bubble first, then runs the animated toggle for the camera panel, whose visibility
   * isMinimized reports.
   */
  @Override
  public void showIcon(boolean visible, int primary, int secondary) {
    this.bubbleControl.showWithColors(visible, primary, secondary);
    int visibility = View.VISIBLE;
    if (visible && this.cameraPanel.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.cameraPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
      this.cameraPanel.startAnimation(animation);
    }
    if (!visible && this.cameraPanel.getVisibility() == View.VISIBLE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.cameraPanel.setVisibility(!visible ? View.GONE : visibility);
      this.cameraPanel.startAnimation(animation);
    }
  }

  @Override
  public void setSpeedLimitShown(boolean show) {
    this.speedLimitLabel.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Switches five section-speed views between the speedExceeded and normalText colors.
   */
  public void setSectionSpeedLimitExceeded(boolean exceeded) {
    if (exceeded) {
      this.speedLimitTitle.setTextColor(ContextCompat.getColor(this.context, ColorRes.speedExceeded));
      this.averageIcon.setColorFilter(ContextCompat.getColor(this.context, ColorRes.speedExceeded), PorterDuff.Mode.SRC_IN);
      this.averageSpeedText.setTextColor(ContextCompat.getColor(this.context, ColorRes.speedExceeded));
      this.altSubtitle.setTextColor(ContextCompat.getColor(this.context, ColorRes.speedExceeded));
      this.undercoverSubtitle.setTextColor(ContextCompat.getColor(this.context, ColorRes.speedExceeded));
      return;
    }
    this.speedLimitTitle.setTextColor(ContextCompat.getColor(this.context, ColorRes.normalText));
    this.averageIcon.setColorFilter(ContextCompat.getColor(this.context, ColorRes.normalText), PorterDuff.Mode.SRC_IN);
    this.averageSpeedText.setTextColor(ContextCompat.getColor(this.context, ColorRes.normalText));
    this.altSubtitle.setTextColor(ContextCompat.getColor(this.context, ColorRes.normalText));
    this.undercoverSubtitle.setTextColor(ContextCompat.getColor(this.context, ColorRes.normalText));
  }

  /**
   * Runs when the close view reports a close: the whole panel plays the close animation while the
   * bubble animates in, and only when the animation ends is the close view hidden and
   * CloseAppManager asked to shut the app down.
   */
  @Override
  public void onClose() {
    Animation animation = AnimationUtils.loadAnimation(getContext(), AnimRes.close);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation endedAnimation) {
        SpeedPanelView.getDispatcher(SpeedPanelView.this).setVisibility(false);
        CloseAppManager.shutdownApp(SpeedPanelView.this.getContext());
      }
      @Override
      public void onAnimationRepeat(Animation repeatedAnimation) {}
      @Override
      public void onAnimationStart(Animation startedAnimation) {}
    });
    this.bubbleControl.animateIn();
    startAnimation(animation);
  }

  /**
   * Countdown step: count/100 goes to the bars, so a count of 2500 shows 25. At 10000 or more the
   * ticker stops, the bars reset, the speed card, main card and speed panel are hidden, and the
   * controller is reset and then resumed.
   */
  @Override
  public void onTick(int tick) {
    int value = this.speedTimer.getCount();
    setNotifyViewCloseProgress(value / 100);
    if (value >= 10000) {
      this.speedTimer.stop();
      setNotifyViewCloseProgress(0);
      setInformCancelable(false);
      setWarningVisible(false);
      setSpeedPanelVisible(false);
      // The hide calls above may already resume the controller for each prompt that was visible;
      // the final resume after reset covers the case where none was.
      controller.reset();
      this.controller.resume();
    }
  }

  public void setSectionAverageSpeed(int speed) { this.averageSpeedText.setText("" + speed); }

  /**
   * True while the accident panel that setLoadingVisible toggles is visible.
   */
  @Override
  public boolean isSpeedShown() { return (this.accidentPanel.getVisibility() == View.VISIBLE); }

  @Override
  public boolean isDisplayingMessage() { return ((this.speedCard2.getVisibility() == View.VISIBLE) || (this.warningPanel.getVisibility() == View.VISIBLE)); }

  @Override
  public void setCancelVisible(boolean visible) { this.ratingPanel.setVisibility(visible ? View.VISIBLE : View.GONE); }

  /**
   * Animated show for the speed card; hiding sets it GONE and resumes the controller when it was
   * visible.
   */
  @Override
  public void setInformCancelable(boolean show) {
    int visibility = View.VISIBLE;
    if (show && this.speedCard.getVisibility() == View.GONE) {
      Animation animation = AnimationUtils.loadAnimation(this.context, AnimRes.show);
      this.speedCard.setVisibility(show ? View.VISIBLE : View.GONE);
      this.speedCard.startAnimation(animation);
    }
    if (!show && this.speedCard.getVisibility() == View.VISIBLE) {
      AnimationUtils.loadAnimation(this.context, AnimRes.hide);
      this.speedCard.setVisibility(!show ? View.GONE : visibility);
      this.controller.resume();
    }
  }

  /**
   * The same rotation, in degrees as View.setRotation takes it, is applied to all three arrow
   * icons.
   */
  @Override
  public void setArrowDirection(int direction) {
    arrowIcon.setRotation(direction);
    arrowIconTwo.setRotation(direction);
    arrowIconThree.setRotation(direction);
  }
  /**
   * True while the waiting panel opened by setWaiting(true) is shown.
   */
  @Override
  public boolean isArrowShown() { return (navigationPanel.getVisibility() == View.VISIBLE); }

  @Override
  public void setLeftArrowVisible(boolean visible) {
    this.extraIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

}
