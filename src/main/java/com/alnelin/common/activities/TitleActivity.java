/*
 * Wraps a screen's content under a title header and picks images from the gallery. wrapContentView
 * stacks, from top to bottom, a header frame, a divider one pixel high and the content, which
 * takes the remaining height, and addTitleHeader fills the header with the back arrow, the centred
 * title and two button rows. showChoiceImageDialog records whether a crop is wanted and starts the
 * gallery. onActivityResult copies the chosen image into a cache file named by its request code
 * and may start a cropper under an offset code. The image's file Uri then reaches onImageCropped
 * under the caller's request code.
 */
package com.alnelin.common.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnelin.common.utils.ViewUtils;
import com.alnelin.common.utils.fileutils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A screen with a title header above its content: a back arrow (going back), the title, buttons
 * left and right, and a divider. It also picks an image from the gallery, cropped if asked.
 */
public abstract class TitleActivity extends BaseCommonActivity {

    /**
     * Added to a request code to mark the crop's result, so it can be told apart from the
     * gallery's result. For example, request 5 crops as 0x4005 and is reported back as 5. Request
     * codes given to showChoiceImageDialog must stay below this value, or their result is taken
     * for a crop.
     */
    private static final int REQUEST_CROP_OFFSET = 0x4000;

    protected ImageView ivBack;
    protected View viewDivider;
    private TextView tvTitle;
    private FrameLayout mTitleContainer;
    private LinearLayout mLeftButtons;
    private LinearLayout mRightButtons;
    /**
     * One flag shared by all requests: the latest showChoiceImageDialog call sets it, and the next
     * gallery result reads it.
     */
    private boolean isCropAsked;

    @Override
    protected View wrapContentView(View content) {
        // The header, divider and button fields are set only here, so they stay null on a screen
        // whose getContentView gives no content.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleContainer = new FrameLayout(this);
        root.addView(mTitleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2pxF(48)));
        viewDivider = new View(this);
        viewDivider.setBackgroundColor(Color.LTGRAY);
        root.addView(viewDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // A height of 0 with weight 1 makes the content fill whatever the header and divider
        // leave.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addTitleHeader(mTitleContainer);
        return root;
    }

    /**
     * Puts the back arrow, the title and the button rows into the header.
     */
    protected void addTitleHeader(ViewGroup titleContainer) {
        int padding = ViewUtils.dp2pxF(12);
        ivBack = new ImageView(this);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        titleContainer.addView(ivBack, new FrameLayout.LayoutParams(ViewUtils.dp2pxF(48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        tvTitle = new TextView(this);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Takes the title the screen has now; later changes come through onTitleChanged.
        tvTitle.setText(getTitle());
        titleContainer.addView(tvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The left row lies over the back arrow's place at the start, so addLeftButton hides the
        // arrow.
        mLeftButtons = new LinearLayout(this);
        titleContainer.addView(mLeftButtons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mRightButtons = new LinearLayout(this);
        titleContainer.addView(mRightButtons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * The back arrow was clicked: goes back.
     */
    public void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Null while the header does not exist, which is the case before wrapContentView runs or
        // when it never runs.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ViewGroup getTitleContainer() {
        return mTitleContainer;
    }

    public View getViewDivider() {
        return viewDivider;
    }

    /**
     * Hides the header and its divider.
     */
    public void hiddenTitle() {
        // Like the other header methods, this expects the header to have been built.
        mTitleContainer.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
    }

    public void addViewToTitleContainer(View view, FrameLayout.LayoutParams params) {
        mTitleContainer.addView(view, params);
    }

    protected TextView addRightBtn(String text, int id) {
        return addButton(mRightButtons, text, id);
    }

    protected TextView addRightBtn(@StringRes int text, int id) {
        return addRightBtn(getString(text), id);
    }

    public TextView addLeftButton(String text, int id) {
        ivBack.setVisibility(View.GONE);
        return addButton(mLeftButtons, text, id);
    }

    public TextView addLeftButton(@StringRes int text, int id) {
        return addLeftButton(getString(text), id);
    }

    private TextView addButton(LinearLayout row, String text, int id) {
        // No click listener is set here; the caller attaches one to the returned view and tells
        // buttons apart by the id.
        TextView button = new TextView(this);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dp2pxF(12);
        button.setPadding(padding, 0, padding, 0);
        row.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Asks for an image from the gallery; it comes to {@link #onImageCropped(Uri, int)} as a file
     * of the app, cropped square first when asked and a cropper is there.
     */
    public void showChoiceImageDialog(int requestCode, boolean crop) {
        isCropAsked = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No app can pick an image; the exception's text is shown.
            showToast(e.toString());
        }
    }

    /**
     * @param imgUri the chosen image, a file:// Uri
     */
    public void onImageCropped(Uri imgUri, int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or one without data, reports nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The cropper wrote into the same cache file it was handed. For example, 0x4005 reports
        // chosen_image_5.jpg under request 5.
        if (requestCode >= REQUEST_CROP_OFFSET) {
            onImageCropped(Uri.fromFile(imageFile(requestCode - REQUEST_CROP_OFFSET)), requestCode - REQUEST_CROP_OFFSET);
        } else if (data.getData() != null) {
            // One file per request code, so a second pick with the same code overwrites the first.
            File file = imageFile(requestCode);
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                StreamUtils.copy(in, new FileOutputStream(file), 8192, true);
            } catch (IOException e) {
                showToast(e.toString());
                return;
            }
            // When a crop has started, reporting waits for its result. Without one, either because
            // none was asked or no cropper resolves, the uncropped copy is reported now.
            if (isCropAsked && crop(Uri.fromFile(file), requestCode)) {
                return;
            }
            onImageCropped(Uri.fromFile(file), requestCode);
        }
    }

    private boolean crop(Uri image, int requestCode) {
        // The extras ask for a 1:1 crop written back into the source file. The grant flags let the
        // cropper read and write that Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(image, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("output", image);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // No app handles the crop action; false lets the caller fall back to the uncropped image.
        if (intent.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        startActivityForResult(intent, requestCode + REQUEST_CROP_OFFSET);
        return true;
    }

    private File imageFile(int requestCode) {
        return new File(getCacheDir(), "chosen_image_" + requestCode + ".jpg");
    }
}
