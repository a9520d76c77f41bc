/*
 * Fills an ad info panel from a VideoAdData item and handles its click and close buttons. Callers
 * first pass the container to createView and then attach views, either by id (looked up inside
 * that container) or directly. productInfoModel clears the previous content and has the shared
 * VideoInfoModel take the item. When that succeeds, bindContent decodes the image and icon files
 * into bitmaps, sets the texts, wires the buttons and shows the container. The decoded bitmaps are
 * kept in fields so that dismiss and recycMainImage can recycle them later.
 */
package ads.video.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdRequests;
import app.ads.DownloadLauncher;
import app.ads.StringConstants;
import app.video.model.VideoAdData;
import app.video.model.VideoInfoModel;
import ad.video.TrackType;
import ad.video.VideoAdManager;
import ff.gg.hh.libs.common.utils.StringUtils;

public class InfoViewBuilder implements View.OnClickListener {
	private ViewGroup container;
	private ImageView mainImageView;
	/**
	 * Kept after decoding so it can be recycled once the view no longer shows it.
	 */
	private Bitmap mainBitmap;
	private ImageView iconImageView;
	private Bitmap iconBitmap;
	private TextView titleView;
	private TextView textView;
	private ImageButton clickButton;
	private ImageButton closeButton;
	private VideoAdData adItem;
	private VideoInfoModel videoInfo;
	Context context;
	/**
	 * When true, dismiss and recycleBitmaps leave the main image and its bitmap in place, but
	 * productInfoModel still clears them through recycMainImage.
	 */
	private boolean useMainImage = false;

	public boolean isUseMainImage() {
		return useMainImage;
	}

	public void setUseMainImage(boolean useMainImage) {
		this.useMainImage = useMainImage;
	}

	public InfoViewBuilder(Context context) {
		super();
		this.context = context;
		videoInfo = new VideoInfoModel();
	}

	/**
	 * Each view is optional, and a null view or empty model field skips only that piece. Any
	 * exception stops the remaining steps, so the container may stay hidden and no event is sent.
	 */
	private void bindContent() {
		try{
			if (mainImageView != null && !StringUtils.isEmpty(videoInfo.image)) {
				// The value is read as a file path. decodeFile gives null for an unreadable file,
				// and then the main image stays hidden as recycMainImage left it.
				mainBitmap = BitmapFactory.decodeFile(videoInfo.image);
				if (mainBitmap != null && !mainBitmap.isRecycled()) {
					mainImageView.setImageBitmap(mainBitmap);
					mainImageView.setVisibility(View.VISIBLE);
				}
			}
			if (iconImageView != null && !StringUtils.isEmpty(videoInfo.icon)) {
				iconBitmap = BitmapFactory.decodeFile(videoInfo.icon);
				if (iconBitmap != null && !iconBitmap.isRecycled())
					iconImageView.setImageBitmap(iconBitmap);
			}
			if (titleView != null && !StringUtils.isEmpty(videoInfo.name))
				titleView.setText(videoInfo.name);

			if (textView != null && !StringUtils.isEmpty(videoInfo.adText))
				textView.setText(videoInfo.adText);

			if (clickButton != null)
				clickButton.setOnClickListener(this);
			if (closeButton != null)
				closeButton.setOnClickListener(this);
			// The event with code 8 is sent only after the container is actually shown.
			if (container != null) {
				container.bringToFront();
				container.setVisibility(View.VISIBLE);
				AdRequests.sendEvent(context, adItem, 8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callers clear the views' bitmaps first, as dismiss does, so no view is left drawing a
	 * recycled bitmap.
	 */
	private void recycleBitmaps() {
		try {
			if(!useMainImage)
				if (mainBitmap != null && !mainBitmap.isRecycled()) {
					mainBitmap.recycle();
					mainBitmap = null;
				}
			if (iconBitmap != null && !iconBitmap.isRecycled()) {
				iconBitmap.recycle();
				iconBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Call this before the id-based setters, which search inside this container and do nothing
	 * while it is null.
	 */
	public InfoViewBuilder createView(ViewGroup container) {
		this.container = container;
		return this;
	}

	/**
	 * Clears the texts and images before recycling and then hides the container. With useMainImage
	 * set, the main image stays visible.
	 */
	public void dismiss() {
		try {
			if(!useMainImage && mainImageView != null) {
				mainImageView.setImageBitmap(null);
				mainImageView.setVisibility(View.GONE);
			}
			if (iconImageView != null)
				iconImageView.setImageBitmap(null);
			if(titleView != null)
				titleView.setText(null);
			if (textView != null)
				textView.setText(null);

			recycleBitmaps();
			if (container != null)
				container.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends event code 1 and then routes by URL: a clickUrl containing .apk starts a download, and
	 * anything else opens the link with clickData. Before any productInfoModel call, adItem is
	 * null, so the exception is caught and printed and nothing is tracked.
	 */
	public void handlerClick() {
		try{
			AdRequests.sendEvent(context, adItem, 1);

			if (adItem.clickUrl.contains(".apk"))
				DownloadLauncher.startDownload(context, adItem, adItem.clickUrl, 24);
			else
				DownloadLauncher.openLink(context, adItem.clickData, adItem.clickUrl);

			// Runs after either branch, but an exception while sending or launching skips it.
			VideoAdManager.getInstance(context.getApplicationContext()).trackSave(StringConstants.getDecryptedString80(), TrackType.SAVE);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent, and a view equal to neither button is ignored.
		if (closeButton != null && v == closeButton)
			dismiss();
		if (clickButton != null && v == clickButton)
			handlerClick();
	}

	/**
	 * Entry point for each new ad. It stores the item after clearing, and a rejected item leaves
	 * the container hidden by dismiss.
	 */
	public void productInfoModel(VideoAdData item) {
		try{
			dismiss();
			recycMainImage();
			adItem = item;
			if (videoInfo.productInfoModel(adItem))
				bindContent();
		}
		catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Unlike dismiss, this ignores useMainImage.
	 */
	public void recycMainImage() {
		if (mainImageView != null) {
			mainImageView.setImageBitmap(null);
			mainImageView.setVisibility(View.GONE);
		}
		if (mainBitmap != null && !mainBitmap.isRecycled()) {
			mainBitmap.recycle();
			mainBitmap = null;
		}
	}

	/**
	 * The id-based setters return this for chaining and keep the old field while no container is
	 * set. The cast throws if the found view has another type.
	 */
	public InfoViewBuilder setClickBtn(int id) {
		if (container != null)
			clickButton = (ImageButton) container.findViewById(id);
		return this;
	}

	public InfoViewBuilder setClickBtn(ImageButton clickButton) {
		this.clickButton = clickButton;
		return this;
	}

	public InfoViewBuilder setCloseBtn(int id) {
		if (container != null)
			closeButton = (ImageButton) container.findViewById(id);
		return this;
	}

	public InfoViewBuilder setIconImage(int id) {
		if (container != null)
			iconImageView = (ImageView) container.findViewById(id);
		return this;
	}

	public InfoViewBuilder setIconImage(ImageView iconImageView) {
		this.iconImageView = iconImageView;
		return this;
	}

	public InfoViewBuilder setMainImageView(int id) {
		if (container != null)
			mainImageView = (ImageView) container.findViewById(id);
		return this;
	}

	public InfoViewBuilder setMainImageView(ImageView mainImageView) {
		this.mainImageView = mainImageView;
		return this;
	}

	public InfoViewBuilder setTextView(int id) {
		if (container != null)
			textView = (TextView) container.findViewById(id);
		return this;
	}

	public InfoViewBuilder setTextView(TextView textView) {
		this.textView = textView;
		return this;
	}

	public InfoViewBuilder setTitleView(int id) {
		if (container != null)
			titleView = (TextView) container.findViewById(id);
		return this;
	}

	public InfoViewBuilder setTitleView(TextView titleView) {
		this.titleView = titleView;
		return this;
	}

}
