/*
 * Full-screen image preview that pages through a list of image paths passed in the launching
 * Intent and lets the user mark images for upload. Selection state lives in the static
 * SelectableImageAdapter.selectedPaths list, and after each change the upload label and check icon
 * are rebuilt from that list. onCreate must run bindViews before initChrome and initPager, because
 * those use topBar, pageIndicator and viewPager found there. Tapping an image, through the
 * no-argument onClick, shows or hides both bars and the status bar spacer together.
 */
package com.elvalin.youandme.fragment.lover;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.SelectableImageAdapter;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.util.StatusBarUtil;
import com.ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览界面
 *
 */
public class LoverPreviewActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, FilePagerAdapter.b_2{

    // ViewPager 自定义，实现一些自定义的需求，其他同 ViewPager
    private GalleryViewPager viewPager;

    // ViewPager 适配器
    private FilePagerAdapter pagerAdapter;

    // 上传按钮
    private Button uploadButton;

    // 选择按钮容器
    private RelativeLayout selectLayout;

    // 对号图标，选择与不选择两种状态
    private ImageView selectIcon;

    // 显示当前页和全部图片数
    private TextView pageIndicator;

    // 顶部栏
    private RelativeLayout topBar;

    // 底部操作栏
    private RelativeLayout bottomBar;


    /**
     * Spacer view sized to the status bar height on API 19 and above, and hidden or shown together
     * with the two bars in onClick().
     */
    public View statusBar;

    /**
     * Paths shown by the pager in page order, so page index n maps to imagePaths.get(n).
     */
    private List<String> imagePaths;
    /**
     * 初始化顶部状态栏
     */
    private void initStatusBar() {
        statusBar = findViewById(R.id.statusBar);
        // From KitKat on, the window draws under translucent status and navigation bars, so the
        // spacer takes the real status bar height to push the top bar below it. On older versions
        // there is no overlap, and the spacer is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    );
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar
                    .getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this); // 设置状态栏高度
            statusBar.setLayoutParams(layoutParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * ViewPager初始化及设置
     */
    private void initPager() {
        new ArrayList<String>();

        // "datas" must be a string ArrayList and "position" a decimal string. Integer.valueOf
        // throws NumberFormatException if position is missing or not numeric.
        imagePaths=getIntent().getStringArrayListExtra("datas");
        int photoIndex = Integer.valueOf(getIntent().getStringExtra("position"));

        pagerAdapter = new FilePagerAdapter(this, null, imagePaths, this);

        viewPager.setAdapter(pagerAdapter);
        // The initial page is set before the change listener is attached, so onPageSelected does
        // not run for it and the indicator and icon are set by hand below. For example, position
        // "2" with five paths shows "3/5".
        viewPager.setCurrentItem(photoIndex);
        // Keeps up to seven pages on each side of the current one alive, so nearby images are not
        // reloaded while swiping.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setOnPageChangeListener(this);
        pageIndicator.setText(photoIndex + 1 + "/" + imagePaths.size());
        if (isCurrentSelected()) {
            selectIcon.setBackgroundResource(R.drawable.select_selected);
        } else {
            selectIcon.setBackgroundResource(R.drawable.select);
        }
    }

    private void initChrome() {
        findViewById(R.id.previewSelectTextView).setVisibility(View.GONE);
        findViewById(R.id.backLayout).setVisibility(View.GONE);

        // 结束整个预览界面
        findViewById(R.id.previewBackLayout).setOnClickListener(this);
        // 选择对号图标
        selectIcon = (ImageView) findViewById(R.id.selectIconImageView);
        selectIcon.setBackgroundResource(R.drawable.select);

        // 设置topBar不可点击
        topBar.setClickable(false);
        topBar.setFocusable(false);
        topBar.setFocusableInTouchMode(false);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        topBar = (RelativeLayout) findViewById(R.id.preview_topbar);
        bottomBar = (RelativeLayout) findViewById(R.id.preview_bottombar);
        uploadButton = (Button) findViewById(R.id.uploadButton);
        selectLayout = (RelativeLayout) findViewById(R.id.previewSelectLayout);
        pageIndicator = (TextView) findViewById(R.id.pageNumTextView);
        viewPager = (GalleryViewPager) findViewById(R.id.showImageViewPager);

        // 点击时切换当前图片的选择状态
        selectLayout.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        // The label shows the count against the nine-image limit: three selected gives 上传(3/9),
        // and none selected gives plain 上传.
        if (SelectableImageAdapter.selectedPaths.size() == 0) {
            uploadButton.setText("上传");
        } else {
            uploadButton.setText( "上传(" + SelectableImageAdapter.selectedPaths.size() + "/9)");
        }
    }

    /**
     * @return 当前页的图片是否在已选择列表中
     */
    private boolean isCurrentSelected() {
        // Matches with String.equals on the path of the page viewPager currently shows, so it
        // needs the pager's adapter to be set already.
        if (SelectableImageAdapter.selectedPaths.contains(
                imagePaths.get(viewPager.getCurrentItem()))) {
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previewBackLayout:   // 整个预览界面返回
                finish();
                break;
            case R.id.uploadButton:
                // 如果当前并没有选择任何图片，告诉用户选择图片
                if (SelectableImageAdapter.selectedPaths.size() == 0) {
                    ToastUtil.showToastText(this, "请选择要上传的图片");
                } else {
                    // No data Intent is attached; the chosen paths stay in the shared static list.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.previewSelectLayout:
                // 看图片是否选择，以及选择是否达到9张
                if (isCurrentSelected()) {
                    //已经选择的状态，现在要变为没选上
                    selectIcon.setBackgroundResource(R.drawable.select);
                    SelectableImageAdapter.selectedPaths.remove(
                            imagePaths.get(viewPager.getCurrentItem()));
                }else {
                    // Adding is refused once nine paths are selected, while removing is always
                    // allowed, so this screen never takes the list past nine.
                    if (SelectableImageAdapter.selectedPaths.size() >= 9) {
                        ToastUtil.showToastText(this, "一次最多只能上9张图片");
                    } else {
                        selectIcon.setBackgroundResource(R.drawable.select_selected);
                        SelectableImageAdapter.selectedPaths.add(
                                imagePaths.get(viewPager.getCurrentItem()));
                    }
                }
                // Rebuilt after every toggle, including a refused add, so the label always matches
                // the list size.
                if (SelectableImageAdapter.selectedPaths.size() == 0) {
                    uploadButton.setText("上传");
                } else {
                    uploadButton.setText("上传(" + SelectableImageAdapter.selectedPaths.size() + "/9)");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lover_preview);

        initStatusBar();
        bindViews();
        initChrome();
        initPager();
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }


    // 切换到新图片时更新页号和选择状态
    @Override
    public void onPageSelected(int position) {
        // Pages are zero-based, so position 0 shows as 1/N.
        pageIndicator.setText(position + 1 + "/" +
                imagePaths.size());
        if (isCurrentSelected()) {
            selectIcon.setBackgroundResource(R.drawable.select_selected);

        }else{
            // 还未选择此照片
            selectIcon.setBackgroundResource(R.drawable.select);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    // 图片的单击事件的实现，及隐藏和显示顶部和底部控制栏
    @Override
    public void onClick() {
        // 隐藏或显示两个bar和statusBar
        if(topBar.getVisibility() == View.GONE) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);
        }
    }
}
