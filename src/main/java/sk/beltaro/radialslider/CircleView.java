/*
 * A drag-to-choose control: the user drags a thumb from its resting spot onto a left or right
 * target that sits on a dashed ring, and releasing on a target reports that side to the
 * controller. Releasing anywhere else sends the thumb back. The ring size, the target positions
 * and the thumb's home are worked out on the first touch, after layout, and are cached through
 * homeX and homeY. setTouching switches between an idle look, with a pulse and a thumb animation,
 * and a touching look that shows the ring and targets with a short buzz. startHaptics and
 * stopHaptics run a repeating vibration, which is also stopped on detach.
 */
package sk.beltaro.radialslider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import v4.Controller;
import v4.NullControllerException;
import sk.beltaro.reminder.R;

public class CircleView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Where the finger landed inside the thumb at ACTION_DOWN, in thumb-local coordinates; move
     * deltas are measured against it.
     */
    private PointF touchOffset = new PointF();
    /**
     * A value of -1 means the home position is still unknown; isHomeUnset treats either coordinate
     * still at -1 as unset.
     */
    private float homeX = -1;
    private float homeY = -1;

    //components
    private ImageView
            ringView, thumb,
            leftTarget, rightTarget,
            pulseView;

    private View track;

    private Controller controller;

    //resources
    private Animation thumbAnimation;
    private AnimationDrawable pulseDrawable;

    private int fgColor, bgColor;

    /**
     * Codes stored in selectedTarget, where -1 means no target; the initial 0 matches neither
     * slot.
     */
    private int leftSlot = 1, rightSlot = 2;
    private int selectedTarget;

    private Vibrator vibrator;
    /**
     * vibratePending allows one short buzz each time the thumb snaps onto a target and is re-armed
     * when it leaves both; hapticsEnabled gates the repeating loop.
     */
    private boolean vibratePending = true, hapticsEnabled;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are matched by raw name, ignoring namespace and case, and attrs must be
        // non-null; Color.parseColor throws on a malformed value, and a missing attribute leaves
        // the color at 0.
        for (int i=0; i<attrs.getAttributeCount(); i++){
            String attr = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (attr.equalsIgnoreCase("fgColor")){
                if (value == null){
                    value = "#FFFFFF";
                }
                fgColor = Color.parseColor(value);
            } else if (attr.equalsIgnoreCase("bgColor")){
                if (value == null){
                    value = "#000000";
                }
                bgColor = Color.parseColor(value);
            }
        }

        initViews(context);
    }

    /**
     * Each view is treated as a circle whose radius is a quarter of width plus height, using
     * integer division; two 100x100 views give radii of 50, so they overlap when their centres are
     * less than 0.7 × 100 = 70 px apart.
     */
    private boolean isOverlapping(View view1, View view2){
        float x = view1.getX()+view1.getWidth()/2;
        float y = view1.getY()+view1.getHeight()/2;
        float r = (view1.getWidth() + view1.getHeight())/4;

        float x2 = view2.getX()+view2.getWidth()/2;
        float y2 = view2.getY()+view2.getHeight()/2;
        float r2 = (view2.getWidth()+view2.getHeight())/4;
        float dx = x - x2;
        float dy = y - y2;
        double dist = Math.sqrt(dx*dx + dy*dy);
        return (dist < (r+r2)*0.7);
    }

    /**
     * Runs on every touch event, but does its work only while home is unset, that is on the first
     * touch, once the track has a measured size.
     */
    private void layoutRing(View thumb){
        if (isHomeUnset()){
            homeX = thumb.getX();
            homeY = thumb.getY();

            Resources res = getContext().getResources();
            float dp = res.getDisplayMetrics().density;
            float containerH = track.getHeight();
            float containerW = track.getWidth();
            float containerMin = containerH > containerW ? containerW : containerH;
            // Diameter is the shorter track side minus ringInset dp on each side, clamped to the
            // ringMinDp..ringMaxDp range in pixels; for example, a 300x400 px track at density 2
            // with an inset of 16 gives 300 - 64 = 236 px before clamping.
            float diamPx = containerMin - res.getInteger(R.integer.ringInset)*2*dp;
            float ringMaxPx = res.getInteger(R.integer.ringMaxDp)*dp;
            float ringMinPx = res.getInteger(R.integer.ringMinDp)*dp;
            if (diamPx > ringMaxPx){
                diamPx = ringMaxPx;
            }

            if (diamPx < ringMinPx){
                diamPx = ringMinPx;
            }

            ShapeDrawable ringDrawable = new ShapeDrawable(new OvalShape());
            ringDrawable.getPaint().setColor(fgColor);
            ringDrawable.getPaint().setStyle(Paint.Style.STROKE);
            ringDrawable.getPaint().setStrokeWidth(1);
            ringDrawable.getPaint().setAntiAlias(true);
            ringDrawable.getPaint().setPathEffect(new DashPathEffect(new float[]{10,10},0));
            ringDrawable.setIntrinsicHeight((int)(diamPx/dp));
            ringDrawable.setIntrinsicWidth((int)(diamPx/dp));
            ringView.setImageDrawable(ringDrawable);

            // Padding each side by half the leftover space leaves a diamPx-wide content box
            // centred in the ring view.
            int ringOffsetW = (int)((containerW-diamPx)/2);
            int ringOffsetH = (int)((containerH-diamPx)/2);
            ringView.setPadding(ringOffsetW, ringOffsetH, ringOffsetW, ringOffsetH);

            // The targets are centred on the two ends of the ring's horizontal diameter; with
            // width 300, diameter 236 and a 40 px target, the left one lands at x = 150 - 118 - 20
            // = 12 and the right one at 150 + 118 - 20 = 248.
            leftTarget.setX(containerW/2 - diamPx/2 - leftTarget.getWidth()/2);
            leftTarget.setY(containerH/2 - leftTarget.getHeight()/2);

            rightTarget.setX(containerW/2 + diamPx/2 - rightTarget.getWidth()/2);
            rightTarget.setY(containerH/2 - rightTarget.getHeight()/2);
        }
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.circle_view, this);

        track = view.findViewById(R.id.track);
        track.setBackgroundColor(bgColor);

        ringView = view.findViewById(R.id.ring);
        leftTarget = view.findViewById(R.id.leftTarget);
        rightTarget = view.findViewById(R.id.rightTarget);
        thumb = view.findViewById(R.id.thumb);
        pulseView = view.findViewById(R.id.pulse);

        thumbAnimation = AnimationUtils.loadAnimation(context, R.anim.thumb_move);
        pulseDrawable = (AnimationDrawable) pulseView.getBackground();
        thumb.setOnTouchListener(this);

        // Home is still unset here, so no fade runs; this starts the idle animations and hides the
        // ring and targets, and with hapticsEnabled still false the vibrate(false) call does not
        // vibrate.
        setTouching(false);
        hapticsEnabled = false;
    }

    private boolean isHomeUnset(){
        return (homeX == -1 || homeY == -1);
    }

    private void vibratePattern(long[] pattern, int repeat){
        // From Android Q on, the waveform plays with alarm usage attributes; a repeat of -1 plays
        // it once, and 0 loops from the first entry until cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrator.vibrate(
                    VibrationEffect.createWaveform(pattern, repeat),
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build()
            );
        } else {
            vibrator.vibrate(pattern, repeat);
        }
    }

    private void vibrate(boolean vibrateOnce){
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (vibrateOnce) {
            // The pattern {0, 30} is no delay then 30 ms on; the haptics loop is 700 ms on and 300
            // ms off, repeating.
            vibratePattern(new long[]{0, 30}, -1);
        } else {
            if (hapticsEnabled) {
                if (vibrator == null) {
                    vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                }
                vibratePattern(new long[]{0, 700, 300}, 0);
            }
        }
    }

    public void startHaptics(){
        hapticsEnabled = true;
        vibrate(false);
    }

    /**
     * This cancels only if haptics were started, and turns them off, so a later release does not
     * start the loop again.
     */
    public void stopHaptics(){
        // This cancels only if haptics were started, and turns them off, so a later release does
        // not start the loop again.
        if (hapticsEnabled && vibrator != null){
            vibrator.cancel();
        }
        hapticsEnabled = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopHaptics();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first call computes the layout; later calls return at once.
        layoutRing(view);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener sits on the thumb, so these coordinates are the grab point inside
                // it.
                touchOffset.x = event.getX();
                touchOffset.y = event.getY();
                setTouching(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The coordinates are relative to the thumb, which moves, so subtracting the grab
                // point gives the finger's displacement; adding it keeps the same spot of the
                // thumb under the finger.
                PointF newLoc = new PointF(event.getX()-touchOffset.x, event.getY()-touchOffset.y);
                thumb.setX((int) thumb.getX() + newLoc.x);
                thumb.setY((int) thumb.getY() + newLoc.y);

                // The left target is tested first, so it wins when the thumb overlaps both.
                if (isOverlapping(thumb, leftTarget)) {
                    thumb.setX(leftTarget.getX()); //snap
                    // A snapped thumb sits 8 px above the target's top-left corner.
                    thumb.setY(leftTarget.getY() - 8);
                    leftTarget.setBackgroundResource(R.drawable.left_active);

                    selectedTarget = leftSlot;
                    if (vibratePending){
                        vibrate(true);
                    }
                    vibratePending = false;
                } else if (isOverlapping(thumb, rightTarget)) {
                    thumb.setX(rightTarget.getX()); //snap
                    thumb.setY(rightTarget.getY() - 8);
                    rightTarget.setBackgroundResource(R.drawable.right_active);

                    selectedTarget = rightSlot;
                    if (vibratePending){
                        vibrate(true);
                    }
                    vibratePending = false;
                } else {
                    leftTarget.setBackgroundResource(R.drawable.left_idle);
                    rightTarget.setBackgroundResource(R.drawable.right_idle);

                    // Leaving both targets clears the selection and re-arms the entry buzz.
                    selectedTarget = -1; //no selection
                    vibratePending = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release over a target leaves the thumb snapped and the touching state
                // unchanged; with no controller set, it throws instead.
                if (selectedTarget == leftSlot) {
                    if (controller == null) {
                        throw new NullControllerException();
                    }
                    controller.onLeftSelected();
                } else if (selectedTarget == rightSlot) {
                    if (controller == null) {
                        throw new NullControllerException();
                    }
                    controller.onRightSelected();
                } else  {
                    // A release away from the targets returns the thumb home and restores the idle
                    // look.
                    thumb.setX(homeX);
                    thumb.setY(homeY);

                    setTouching(false);
                }
                break;
            default:
                // The raw action is compared unmasked, so ACTION_CANCEL and pointer actions land
                // here and only trigger performClick.
                view.performClick();
                break;
        }

        // The event is always consumed so the thumb keeps receiving move and up events.
        return true;
    }

    public void setController(Controller controller){
        this.controller = controller;
    }

    public void setTouching(boolean touching) {
        if (touching) {
            thumb.clearAnimation();
            pulseDrawable.stop();

        } else {
            pulseDrawable.start();
            thumb.startAnimation(thumbAnimation);
        }

        //reversed animation for hiding elements
        if (!isHomeUnset()){
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    touching ? android.R.anim.fade_in : android.R.anim.fade_out);

            ringView.setAnimation(anim);
            leftTarget.setAnimation(anim);
            rightTarget.setAnimation(anim);
        }

        thumb.setBackgroundResource(touching ? R.drawable.thumb_pressed : R.drawable.thumb_idle);
        ringView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
        leftTarget.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
        rightTarget.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
        pulseView.setVisibility(touching ? View.INVISIBLE : View.VISIBLE);
        // Touching gives a single 30 ms buzz, while returning to idle restarts the repeating loop
        // if haptics are enabled.
        vibrate(touching);
    }
}
