/*
 * Hosts an image-eraser screen: once the root layout is measured, it loads a PNG, scales it to fit
 * the measured area and places a HoverView inside mainLayout. Tabs then switch the HoverView's
 * mode and which control panels are visible. Seek bar listeners forward brush size, offset,
 * smoothing and a magic threshold to it. Order matters: onCreate wires views, initImageErase waits
 * for layout, setBitmapHeightAndWidth builds mHoverView in a posted runnable, and only then does
 * initTabLayout attach the tabs and listeners that call into mHoverView. Done and the Cut tab save
 * the edited bitmap into Const.erase_bmp_view before starting the next activity.
 */
package com.melbera.autocutout.Activity;

import android.annotation.TargetApi;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melbera.autocutout.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Undo and redo stay usable only while mHoverView reports history. Every handler that changes
 * history either refreshes both buttons from checkUndoEnable and checkRedoEnable or, for reset,
 * forces both off.
 */
public class ImageEditorActivity1 extends AppCompatActivity {

    /**
     * Starts as Const.erase_bmp_view, is replaced by the decoded PNG, and then by its scaled copy,
     * which is the one handed to mHoverView.
     */
    Bitmap bitmap;
    /**
     * Stays null until the runnable posted by setBitmapHeightAndWidth runs, so any code that
     * dereferences it must run after that point, as initTabLayout and every listener it attaches
     * do.
     */
    HoverView mHoverView;
    /**
     * viewWidth is the display width in pixels and viewHeight is the measured height of
     * mainLayout; together they give the HoverView's layout size.
     */
    int viewHeight, viewWidth;
    LinearLayout button3,offsetlayer,layout7,layout6, lnvEraseHeader;
    Button btnoff,btsmt,btbrsh;

    private TextView txtOffsetCount, txtSmoothCount,txtAutoEraseCount;
    private TextView txtEraseSizeCount, txtTitleText, txtEraseSizeMessage;
    private SeekBar sb_offset, sb_smooth_size, sbAutoErasePortion, sbEraseSize;
    private RelativeLayout mainLayout, header;
    private LinearLayout lnvAutoErase, lnvErase, lnvBottomLayout,imgBack,imgDone;
    private TabLayout simpleTabLayout;
    private ImageView imgUndo,imgRedo,imgReset;

    /**
     * Set in setBitmapHeightAndWidth as 110 dp converted to pixels; at density 3.0 this is 330.
     */
    int actionBarHeight;
    double mDensity;
    /**
     * image_height is captured from mainLayout's measured height in the global-layout callback;
     * final_width is the scaled bitmap width that keeps the aspect ratio for Const.HEIGHT.
     */
    int final_width = 0, image_height = 0;

    boolean is_light_bg = true;
    private ApplicationManager session;

    private InterstitialAd mInterstitialAdMob;
    private static String AD_UNIT_ID;
    private static String APP_ID;

    private String interstiaid;

    /**
     * Each flag is true when the next click on its button (btnoff, btsmt, btbrsh) opens that
     * button's panel. Every click sets the other two flags back to true, so pressing a different
     * button always opens rather than closes.
     */
    boolean offsetToggle =true;
    boolean smoothToggle = true;
    boolean brushToggle =true;

    /**
     * 60 dp in pixels, for example 180 at density 3.0, set alongside actionBarHeight.
     */
    int bottombarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor1);

        // The ad must be created first, because loadAdmobAd dereferences mInterstitialAdMob.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        button3=findViewById(R.id.button3);
        offsetlayer=findViewById(R.id.offsetlayer);
        layout6=findViewById(R.id.Layout6);
        btnoff=findViewById(R.id.btnoff);
        // This listener uses layout7 and lnvEraseHeader, which are looked up further down in
        // onCreate. They are already assigned when a click arrives, because clicks are only
        // delivered after onCreate returns.
        btnoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Opening shows the offset layer with Layout6 and hides Layout7 and the erase
                // header; closing does the reverse and sets all three flags back to true.
                if (offsetToggle)
                {
                    offsetlayer.setVisibility(View.VISIBLE);
                    layout6.setVisibility(View.VISIBLE);
                    layout7.setVisibility(View.GONE);
                    lnvEraseHeader.setVisibility(View.GONE);

                   offsetToggle=false;
                   smoothToggle=true;
                   brushToggle=true;
                }
                else
                {
                    offsetlayer.setVisibility(View.GONE);
                    layout6.setVisibility(View.GONE);
                    layout7.setVisibility(View.VISIBLE);
                    lnvEraseHeader.setVisibility(View.VISIBLE);

                    offsetToggle=true;
                    smoothToggle=true;
                    brushToggle=true;
                }

            }
        });

        layout7=findViewById(R.id.Layout7);
        btsmt=findViewById(R.id.btsmt);
        // Opening shows offsetlayer with Layout7 and hides Layout6 and the erase header; closing
        // swaps them back and sets all three flags to true.
        btsmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smoothToggle)
                {
                    offsetlayer.setVisibility(View.VISIBLE);
                    layout7.setVisibility(View.VISIBLE);
                    layout6.setVisibility(View.GONE);
                    lnvEraseHeader.setVisibility(View.GONE);
                    smoothToggle =false;
                    offsetToggle=true;
                    brushToggle=true;

                }
                else {
                    offsetlayer.setVisibility(View.GONE);
                    layout7.setVisibility(View.GONE);
                    layout6.setVisibility(View.VISIBLE);
                    lnvEraseHeader.setVisibility(View.VISIBLE);
                    smoothToggle =true;
                    offsetToggle=true;
                    brushToggle=true;
                }

            }
        });
        lnvEraseHeader=findViewById(R.id.lnvEraseHeader);
        btbrsh=findViewById(R.id.btbrsh);
        // Opening shows offsetlayer and the erase header and hides both Layout6 and Layout7;
        // closing reverses this.
        btbrsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (brushToggle)
                {
                    offsetlayer.setVisibility(View.VISIBLE);
                    lnvEraseHeader.setVisibility(View.VISIBLE);
                    layout7.setVisibility(View.GONE);
                    layout6.setVisibility(View.GONE);
                    brushToggle=false;
                    offsetToggle=true;
                    smoothToggle =true;
                }

                else {
                    offsetlayer.setVisibility(View.GONE);
                    lnvEraseHeader.setVisibility(View.GONE);
                    layout7.setVisibility(View.VISIBLE);
                    layout6.setVisibility(View.VISIBLE);
                    brushToggle=true;
                    offsetToggle=true;
                    smoothToggle =true;
                }

            }
        });

        // Only a fallback: the global-layout callback overwrites it with the decoded PNG, and
        // keeps it only if reading the file throws IOException.
        bitmap = Const.erase_bmp_view;
        // initUI must come first, since initImageErase reads mainLayout and initClickEvents binds
        // to imgDone, imgBack, imgUndo, imgRedo and imgReset, all found there.
        initUI();
        initImageErase();
        initClickEvents();
    }

    /**
     * Finds the views. Undo and redo start disabled at 30% alpha because no edits exist yet;
     * enabled state and alpha are always changed together throughout the class.
     */
    public void initUI() {
        header = findViewById(R.id.header);
        txtTitleText = findViewById(R.id.txtTitleText);
        txtOffsetCount = findViewById(R.id.txtOffsetCount);
        txtSmoothCount = findViewById(R.id.txtSmoothCount);

        sb_offset = findViewById(R.id.sb_Offset);
        imgBack = findViewById(R.id.imgBack);
        imgDone = findViewById(R.id.imgDone);
        mainLayout = findViewById(R.id.mainLayout);
        lnvBottomLayout = findViewById(R.id.lnvBottomLayout);
        lnvAutoErase = findViewById(R.id.lnvAutoErase);
        txtAutoEraseCount = findViewById(R.id.txtAutoEraseCount);
        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);
        lnvErase = findViewById(R.id.lnvErase);
        txtEraseSizeCount = findViewById(R.id.txtEraseSizeCount);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        sb_smooth_size = findViewById(R.id.sb_Smooth);
        imgUndo = findViewById(R.id.imgundo);
        imgRedo = findViewById(R.id.imgredo);
        imgReset = findViewById(R.id.imgreset);
        simpleTabLayout = findViewById(R.id.simpleTabLayout);
        txtEraseSizeMessage = findViewById(R.id.txtEraseSizeMessage);
        imgUndo.setEnabled(false);
        imgUndo.setAlpha(0.3f);
        imgRedo.setEnabled(false);
        imgRedo.setAlpha(0.3f);


    }


    /**
     * Called only from the posted runnable, after mHoverView exists. Tabs are added in the order
     * Cut, Magic, Erase, Repair, Zoom, and onTabSelected switches on getPosition(), so reordering
     * the addTab calls changes which branch each tab runs. EraseTab.select() runs before the
     * listener is attached, so it selects Erase without running the case 2 branch.
     */
    private void initTabLayout() {

        try {
            final TabLayout.Tab Cut= simpleTabLayout.newTab();
            Cut.setText(getString(R.string.cut));
            Cut.setIcon(R.drawable.cut);
            simpleTabLayout.addTab(Cut);

            final TabLayout.Tab MagicTab = simpleTabLayout.newTab();
            MagicTab.setText(getResources().getString(R.string.Magic));
            MagicTab.setIcon(R.drawable.magic);
            simpleTabLayout.addTab(MagicTab);

            final TabLayout.Tab EraseTab = simpleTabLayout.newTab();
            EraseTab.setText(getString(R.string.Erase));
            EraseTab.setIcon(R.drawable.erase);
            simpleTabLayout.addTab(EraseTab);
            EraseTab.select();

            final TabLayout.Tab RepairTab = simpleTabLayout.newTab();
            RepairTab.setText(getString(R.string.Repair));
            RepairTab.setIcon(R.drawable.repir);
            simpleTabLayout.addTab(RepairTab);

            final TabLayout.Tab ZoomTab = simpleTabLayout.newTab();
            ZoomTab.setText(getString(R.string.Zoom));
            ZoomTab.setIcon(R.drawable.zoom);
            simpleTabLayout.addTab(ZoomTab);

            // Mode 0 is the one the Erase tab (case 2) uses. It replaces the MAGIC_MODE set just
            // before this method was called, so the view matches the preselected Erase tab.
            mHoverView.switchMode(0);

            simpleTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {



                    switch (tab.getPosition()) {
                        // Cut: the current result is saved to Const and FreeCropActivity is
                        // started with NEW_TASK and CLEAR_TOP. EraseTab.select() then fires this
                        // listener again for position 2, so the Erase branch runs and restores the
                        // bottom bar and button3.
                        case 0: {
                            mHoverView.switchMode(0);
                            lnvBottomLayout.setVisibility(View.GONE);
                            button3.setVisibility(View.GONE);
                            offsetlayer.setVisibility(View.GONE);
                            txtTitleText.setVisibility(View.GONE);
                            lnvEraseHeader.setVisibility(View.GONE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            txtEraseSizeMessage.setText("Eraser Brush Size :");
                            Const.erase_bmp_view = mHoverView.save();
                            Const.viewstop = false;
                            Const.stop = false;
                            startActivity(new Intent(ImageEditorActivity1.this, FreeCropActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            EraseTab.select();
                            break;
                        }
                        // Magic: resetSeekBar puts the threshold slider and the HoverView
                        // threshold back to 0 each time the tab is entered. If the slider was not
                        // already 0, setProgress fires AutoErasePortionSeekBarListener, which runs
                        // magicEraseBitmap at threshold 0 because the mode was set first.
                        case 1: {
                            mHoverView.switchMode(HoverView.MAGIC_MODE);
                            button3.setVisibility(View.GONE);
                            offsetlayer.setVisibility(View.GONE);
                            resetSeekBar();

                            //tab layout visibility
                            txtTitleText.setVisibility(View.VISIBLE);
                            txtTitleText.setText("Select Color You Want Erase");
                            lnvEraseHeader.setVisibility(View.GONE);
                            lnvAutoErase.setVisibility(View.VISIBLE);
                            lnvErase.setVisibility(View.GONE);

                            break;
                        }
                        // Erase: the only branch that shows the bottom bar and button3, which hold
                        // the offset, smooth and brush toggles.
                        case 2: {
                            mHoverView.switchMode(0);
                            lnvBottomLayout.setVisibility(View.VISIBLE);
                            button3.setVisibility(View.VISIBLE);
                            offsetlayer.setVisibility(View.GONE);
                            txtTitleText.setText("Erase Image");

                            //tab layout visibility
                            txtTitleText.setVisibility(View.VISIBLE);
                            lnvEraseHeader.setVisibility(View.GONE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);

                            break;
                        }
                        // Repair: UNERASE_MODE with the erase header shown. OffsetSeekBarListener
                        // also applies circle spacing in this mode.
                        case 3: {
                            mHoverView.switchMode(HoverView.UNERASE_MODE);
                            button3.setVisibility(View.GONE);
                            offsetlayer.setVisibility(View.GONE);
                            txtTitleText.setText("Repair Erased Image");
                            lnvBottomLayout.setVisibility(View.GONE);

                            //tab layout visibility
                            txtTitleText.setVisibility(View.VISIBLE);
                            lnvEraseHeader.setVisibility(View.VISIBLE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);

                            break;
                        }
                        // Zoom: MOVING_MODE hides button3, the offset layer and the bottom bar,
                        // leaving only the erase-size panel visible.
                        case 4: {
                            mHoverView.switchMode(HoverView.MOVING_MODE);
                            button3.setVisibility(View.GONE);
                            offsetlayer.setVisibility(View.GONE);
                            lnvBottomLayout.setVisibility(View.GONE);

                            //tab layout visibility
                            txtTitleText.setVisibility(View.VISIBLE);
                            lnvEraseHeader.setVisibility(View.GONE);
                            lnvAutoErase.setVisibility(View.GONE);
                            lnvErase.setVisibility(View.VISIBLE);
                            txtTitleText.setVisibility(View.VISIBLE);
                            txtTitleText.setText("Zoom & Move");

                            break;
                        }
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // The listeners are attached here rather than in initUI because each one calls into
            // mHoverView.
            sb_offset.setOnSeekBarChangeListener(new OffsetSeekBarListener());
            sbEraseSize.setOnSeekBarChangeListener(new EraseSizeSeekBarListener());
            sb_smooth_size.setOnSeekBarChangeListener(new SmoothSeekBarListener());
            sbAutoErasePortion.setOnSeekBarChangeListener(new AutoErasePortionSeekBarListener());

            resetCircleSize();
            // setProgress fires EraseSizeSeekBarListener only when the value changes. The explicit
            // setEraseOffset and setEraseSmooth calls below cover the case where the value was
            // already 50 or 5. Labels show 50 / 2 = 25 and, by integer division, 5 / 2 = 2.
            sbEraseSize.setProgress(50);
            sb_smooth_size.setProgress(5);

            mHoverView.setEraseOffset(sbEraseSize.getProgress());
            mHoverView.setEraseSmooth(sb_smooth_size.getProgress());
            txtEraseSizeCount.setText(sbEraseSize.getProgress() / 2 + "");
            Log.e("TAG", "sb_offset:==>" + sb_offset.getProgress() / 2);
            // Replaces the circle space of 20 set in setBitmapHeightAndWidth with the slider's
            // current progress.
            mHoverView.setCircleSpace(sb_offset.getProgress());
            txtOffsetCount.setText(sb_offset.getProgress() / 2 + "");
            txtSmoothCount.setText(sb_smooth_size.getProgress() / 2 + "");

            changeSeekbarColor(sb_smooth_size, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            changeSeekbarColor(sb_offset, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            changeSeekbarColor(sbEraseSize, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
            changeSeekbarColor(sbAutoErasePortion, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        resetSeekBar();
    }


    /**
     * Waits for a layout pass so that mainLayout has a non-zero measured height. The listener
     * removes itself, so loading runs once. All the work sits inside the JELLY_BEAN check because
     * removeOnGlobalLayoutListener needs API 16.
     */
    private void initImageErase() {
        final ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if(vto.isAlive())
        {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        image_height = mainLayout.getMeasuredHeight();
                        Log.e("TAG","relative height view tree:==>"+image_height);
                        Log.e("TAG", "isAlive baaar");

                        // With the "cropfile" extra, the value is a directory containing
                        // profile.png. Otherwise profile.png is read from the app-private
                        // imageDir. If the read throws IOException, bitmap keeps its earlier value
                        // from Const.erase_bmp_view.
                        if (getIntent().hasExtra("cropfile")) {
                            try (FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"))) {
                                bitmap =  BitmapFactory.decodeStream(in);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Log.e("TAG", "bitmap height:===>" + bitmap.getHeight());
                            Log.e("TAG", "bitmap width:===>" + bitmap.getWidth());
                            setBitmapHeightAndWidth();
                        } else {
                            try {

                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                File directory = cw.getDir("imageDir", MODE_PRIVATE);
                                try (FileInputStream in = new FileInputStream(new File(directory, "profile.png"))) {
                                    bitmap= BitmapFactory.decodeStream(in);
                                }

                            }  catch (IOException e) {
                                e.printStackTrace();
                            }
                            setBitmapHeightAndWidth();
                        }
                    }
                }
            });
        }
    }

    /**
     * Wires the header and history buttons; these handlers call mHoverView only when clicked,
     * after it exists.
     */
    public void initClickEvents() {

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited bitmap travels to EditActivity through Const.erase_bmp_view, and the
                // viewstop and stop flags are cleared. The interstitial is shown after finish(),
                // and only if one has already loaded.
                Const.erase_bmp_view = mHoverView.save();
                Const.viewstop = false;
                Const.stop = false;
                startActivity(new Intent(ImageEditorActivity1.this, EditActivity.class));
                finish();
                showAdmobInterstitial();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back discards the edits and reports RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        });


        imgUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClickUndo");
                // An undo can make redo available, so both buttons are refreshed from mHoverView's
                // state after the call.
                mHoverView.undo();
                if(mHoverView.checkUndoEnable())
                {
                    Log.e("TAG","if");

                    imgUndo.setEnabled(true);
                    imgUndo.setAlpha(1f);

                }
                else {
                    Log.e("TAG","else");
                    imgUndo.setEnabled(false);
                    imgUndo.setAlpha(0.3f);
                }

                updateUndoButton();
                updateRedoButton();
            }
        });

        imgRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClickRedo");
                mHoverView.redo();
                updateUndoButton();
                updateRedoButton();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClickRedo");
                // Reset forces both history buttons off without asking mHoverView.
                mHoverView.reset();
                imgUndo.setEnabled(false);
                imgUndo.setAlpha(0.3f);
                imgRedo.setEnabled(false);
                imgRedo.setAlpha(0.3f);
            }
        });
    }

    /**
     * Expects the progress drawable to be a LayerDrawable with progress, secondaryProgress and
     * background layers. A missing layer returns null and the setColorFilter call throws, which
     * the try in initTabLayout catches. SRC_ATOP tints while keeping each layer's alpha, and the
     * thumb takes the secondary colour.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void changeSeekbarColor(SeekBar seekBar, int colorp, int colors, int colorb) {
        PorterDuff.Mode mMode = PorterDuff.Mode.SRC_ATOP;
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondary = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable th = seekBar.getThumb();
        progress.setColorFilter(colorp, mMode);
        secondary.setColorFilter(colors, mMode);
        background.setColorFilter(colorb, mMode);
        th.setColorFilter(colors, mMode);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, progress);
        layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondary);
        layerDrawable.setDrawableByLayerId(android.R.id.background, background);
    }

    /**
     * Has an empty body, so the call in initTabLayout changes nothing.
     */
    public void resetCircleSize()
    {
    }

    /**
     * Needs image_height and bitmap to be set first. The sizing runs in a runnable posted to
     * mainLayout, so it executes on the UI thread after the current layout pass.
     */
    private void setBitmapHeightAndWidth() {

        mDensity = getResources().getDisplayMetrics().density;

        actionBarHeight = (int) (110.0 * mDensity);

        bottombarHeight = (int) (60 * mDensity);

        Log.e("TAG","bottom bar height:==>"+lnvBottomLayout.getLayoutParams().height);


        mainLayout.post(new Runnable() {
            @Override
            public void run() {

                viewWidth = getResources().getDisplayMetrics().widthPixels;
                viewHeight = image_height;

                // final image height and width
                // n is the height if scaled to getScreenWidth(); integer division truncates. With
                // 1080 and a 2000x3000 bitmap, n = 1080*3000/2000 = 1620. If image_height is 1500,
                // HEIGHT becomes 1500.
                int n = (DisplayMetricsHandler.getScreenWidth() * bitmap.getHeight()/ bitmap.getWidth());

                if (n<=image_height)
                {
                    Const.HEIGHT = n;
                }
                else
                {
                    Const.HEIGHT = image_height;
                }

                // Continuing that example, with Const.HEIGHT 1500 and a 2000x3000 bitmap,
                // final_width = ceil(1500 * 2000 / 3000.0) = 1000. The float division avoids
                // truncating the ratio.
                final_width = (int) Math.ceil((Const.HEIGHT * (float) bitmap.getWidth() / bitmap.getHeight()));

                // filter false uses nearest-neighbour sampling. The scaled copy is the only bitmap
                // handed to HoverView.
                bitmap = Bitmap.createScaledBitmap(bitmap, final_width, Const.HEIGHT, false);

                // HoverView receives both the image size (final_width x Const.HEIGHT) and the view
                // size (viewWidth x viewHeight), and is centred in mainLayout at the view size.
                mHoverView = new HoverView(ImageEditorActivity1.this, bitmap, final_width, Const.HEIGHT, viewWidth, viewHeight);
                RelativeLayout.LayoutParams  relativeParams = new RelativeLayout.LayoutParams(viewWidth,
                        viewHeight);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mHoverView.setLayoutParams(relativeParams);

                mainLayout.addView(mHoverView);

                // These are starting values only: initTabLayout immediately sets mode 0 and
                // replaces the circle space with sb_offset's progress.
                mHoverView.switchMode(HoverView.MAGIC_MODE);
                mHoverView.setCircleSpace(20);
                initTabLayout();

            }
        });
    }


    /**
     * Shows the raw progress as two digits (7 becomes "07") and sets it as the magic threshold. It
     * then reruns magic erase or restore, depending on the current mode, and redraws. It also
     * fires on programmatic changes such as the one in resetSeekBar.
     */
    class AutoErasePortionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar piSeekBar, int piProgress, boolean pbFromUser) {
            txtAutoEraseCount.setText(String.format("%02d", piSeekBar.getProgress()));
            mHoverView.setMagicThreshold(piSeekBar.getProgress());
            if (mHoverView.getMode() == HoverView.MAGIC_MODE) {
                mHoverView.magicEraseBitmap();
            } else if (mHoverView.getMode() == HoverView.MAGIC_MODE_RESTORE) {
                mHoverView.magicRestoreBitmap();
            }
            mHoverView.invalidateView();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The label shows half the progress (9 becomes "04"), while HoverView gets the raw progress.
     */
    class SmoothSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar piSeekBar, int piProgress, boolean pbFromUser) {
            txtSmoothCount.setText(String.format("%02d", piProgress / 2));
            mHoverView.setEraseSmooth(piProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The label shows half the progress (50 becomes "25"), while setEraseOffset receives the raw
     * value.
     */
    class EraseSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar piSeekBar, int piProgress, boolean pbFromUser) {
            txtEraseSizeCount.setText(String.format("%02d", piProgress / 2));
            mHoverView.setEraseOffset(piProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The label shows a quarter of the progress (40 becomes "10"). Circle spacing is passed on
     * only in mode 0 or UNERASE_MODE; in other modes moving the slider changes only the label.
     */
    class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar piSeekBar, int piProgress, boolean pbFromUser) {
            txtOffsetCount.setText(String.format("%02d", piProgress / 4));
            if (mHoverView.getMode() == 0 || HoverView.UNERASE_MODE == mHoverView.getMode()) {
                mHoverView.setCircleSpace(piProgress);
                Log.e("OFFSET", piProgress + "");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


    /**
     * Mirrors checkUndoEnable into the button: enabled at full alpha, or disabled at 0.3.
     */
    public void updateUndoButton() {
        if (mHoverView.checkUndoEnable()) {
            Log.e("TAG","updateUndoButton if");
            imgUndo.setEnabled(true);
            imgUndo.setAlpha(1f);
        } else {
            Log.e("TAG","updateUndoButton else");
            imgUndo.setEnabled(false);
            imgUndo.setAlpha(0.3f);
        }
    }

    public void updateRedoButton() {
        if (mHoverView.checkRedoEnable()) {
            Log.e("TAG","updateRedoButton if");
            imgRedo.setEnabled(true);
            imgRedo.setAlpha(1f);
        } else {
            Log.e("TAG","updateRedoButton else");
            imgRedo.setEnabled(false);
            imgRedo.setAlpha(0.3f);
        }
    }

    /**
     * Reads checkRedoEnable and updates imgRedo, which has the same effect as updateRedoButton.
     */
    public void updateresetButton() {
        if (mHoverView.checkRedoEnable()) {
            Log.e("TAG","updateRedoButton if");
            imgRedo.setEnabled(true);
            imgRedo.setAlpha(1f);
        } else {
            Log.e("TAG","updateRedoButton else");
            imgRedo.setEnabled(false);
            imgRedo.setAlpha(0.3f);
        }
    }

    /**
     * Needs mHoverView to be non-null; it is called from initTabLayout and from the Magic tab.
     */
    public void resetSeekBar() {
        sbAutoErasePortion.setProgress(0);
        mHoverView.setMagicThreshold(0);
    }

    /**
     * The ad unit id comes from a string resource. Closing an ad starts loading the next one, so a
     * later showAdmobInterstitial call can find a loaded ad.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }
        });
        return mInterstitialAd;
    }

    /**
     * Builds a default AdRequest; mInterstitialAdMob must already be assigned.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Method to showing admob Interstitial Ad
     */
    private void showAdmobInterstitial() {

        // If no ad has finished loading, nothing is shown and nothing waits for one.
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }




}
