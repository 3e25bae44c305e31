package com.taltenia.app.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltenia.app.R;
import com.taltenia.app.adapters.CaroselImagesAdapter;
import com.taltenia.app.data.ImagesData;
import com.taltenia.app.data.ImagesInfoData;
import com.taltenia.app.network.AutoDataManager;
import com.taltenia.app.util.HackyViewPager;
import com.taltenia.app.util.ImageUtil;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.dialog.UpdateDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullscreenImageFragment extends BaseFragment {

	public FullscreenImageFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fullscreen;
	}

	public RecyclerView recyclerViewDetailsSubModelImages;
	public TextView textViewFullscreenImageCopyright;
	public HackyViewPager viewpagerFullscreenImage;

	/**
	 * progress dialog object
	 **/
	protected ProgressDialog progressDialog;
	
	/**
	 * Filled by SamplePagerAdapter.instantiateItem and keyed by page position. The initial load
	 * and onPageSelected look views up here, so a page has to be instantiated before its image can
	 * be drawn.
	 */
	private final HashMap<Integer, PhotoView> mPhotoViews = new HashMap<>();
	private final HashMap<Integer, PhotoViewAttacher> mPhotoViewsAttachers = new HashMap<>();

	/**
	 * list of urls found in the copyright text
	 **/
	private final List<String> containedUrls = new ArrayList<>();

	/**
	 * start index of the last url found
	 **/
	private int firstIndex = 0;

	/**
	 * end index of the last url found
	 **/
	private int lastIndex = 0;

	private int positionOfImage;

	/**
	 * The image set to fetch, which is also compared with each response key to find the image
	 * shown first.
	 */
	private String id;

	/**
	 * Carosel adapter object
	 **/
	private CaroselImagesAdapter caroselAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root of fragment_fullscreen has to be a RelativeLayout for this cast.
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_fullscreen, container, false);

		recyclerViewDetailsSubModelImages = view.findViewById(R.id.recyclerViewDetailsSubModelImages);
		textViewFullscreenImageCopyright = view.findViewById(R.id.textViewFullscreenImageCopyright);
		viewpagerFullscreenImage = view.findViewById(R.id.viewpagerFullscreenImage);

		caroselAdapter = new CaroselImagesAdapter();
		recyclerViewDetailsSubModelImages.setLayoutManager(new LinearLayoutManager(CommonProperties.getActivity(), LinearLayoutManager.HORIZONTAL, false));
		recyclerViewDetailsSubModelImages.setAdapter(caroselAdapter);

		progressDialog = new ProgressDialog(CommonProperties.getAppCompatActivity());
		progressDialog.setCancelable(false);

		// The pager adapter counts the carousel's image list, so the pager and carousel always
		// agree on the number of images.
		viewpagerFullscreenImage.setAdapter(new SamplePagerAdapter());

		caroselAdapter.setPager(viewpagerFullscreenImage);

		// The progress dialog goes up before the request and is cancelled on every exit path
		// below.
		progressDialog.show();

		// Without an id no request is sent and no page listener is added, so the pager stays
		// empty.
		if (id == null) {

			progressDialog.cancel();
			new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false).show();

		} else {

			AutoDataManager.getInstance(CommonProperties.getAppCompatActivity()).getImages(new Callback<ImagesData>() {
				@Override
				public void onResponse(Call<ImagesData> call, Response<ImagesData> response) {

					if (response.body() == null) {

						progressDialog.cancel();

						new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false).show();

					} else {

						List<ImagesInfoData> imagesDatas = new ArrayList<>();

						ImagesInfoData image = null;

						for (String key : response.body().getData().keySet()) {

							Map<String, String> imageMap = response.body().getData().get(key);

							ImagesInfoData imagesData = new ImagesInfoData();
							imagesData.setBig(imageMap.get("b"));
							imagesData.setCopyRight(imageMap.get("c"));
							imagesData.setSmall(imageMap.get("s"));

							if (key.equals("" + id)) {

								image = imagesData;

							}

							imagesDatas.add(imagesData);

						}

						// Both adapters are notified after the list is filled, so the pager's
						// count now equals the number of images.
						caroselAdapter.getImages().addAll(imagesDatas);
						caroselAdapter.setCopyright(textViewFullscreenImageCopyright);
						caroselAdapter.notifyDataSetChanged();
						viewpagerFullscreenImage.getAdapter().notifyDataSetChanged();
						if (image != null) {

							// Position 0 is loaded directly here. A later position is reached
							// through setCurrentItem, which fires onPageSelected to do the load.
							// Position -1, with no match, only cancels the dialog.
							int position = caroselAdapter.getImages().indexOf(image);
							if (position == 0) {

								// the first page is not reported by onPageSelected, so load it here
								SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
										progressDialog.cancel();
										// Relies on page 0 having been instantiated by the time
										// Glide delivers the bitmap.
										mPhotoViews.get(0).setImageBitmap(resource);
										mPhotoViewsAttachers.get(0).update();
										caroselAdapter.notifyDataSetChanged();
										recyclerViewDetailsSubModelImages.smoothScrollToPosition(position);
									}
								};

								Glide.with(CommonProperties.getActivity()).load(ImageUtil.generateImageUrlModel(caroselAdapter.getImages().get(position).getBig())).asBitmap()
										.into(target);

								String urlString = imagesDatas.get(0).getCopyRight();
								checkForUrlInString(urlString);

								if (containedUrls.size() != 0) {

									setIfContainsUri(urlString);

								} else {

									textViewFullscreenImageCopyright.setText(imagesDatas.get(0).getCopyRight());

								}

							} else if (position != -1) {

								viewpagerFullscreenImage.setCurrentItem(position);

								String urlString = imagesDatas.get(position).getCopyRight();
								checkForUrlInString(urlString);

								if (containedUrls.size() != 0) {

									setIfContainsUri(urlString);

								} else {

									textViewFullscreenImageCopyright.setText(imagesDatas.get(position).getCopyRight());

								}

							}

						}

						// Cancels the dialog for every branch; for position 0 this happens before
						// the bitmap arrives, which cancels it again.
						progressDialog.cancel();

					}

				}

				@Override
				public void onFailure(Call<ImagesData> call, Throwable t) {
					progressDialog.cancel();
					new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data), false).show();
				}
			}, id);

			viewpagerFullscreenImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

					// Only pages already instantiated get their large image loaded, with the
					// progress dialog up until it arrives or fails.
					if (mPhotoViews.get(position) != null) {

						SimpleTarget<Bitmap> response = new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
								progressDialog.cancel();
								mPhotoViews.get(position).setImageBitmap(resource);
								mPhotoViewsAttachers.get(position).update();
								caroselAdapter.notifyDataSetChanged();
								recyclerViewDetailsSubModelImages.smoothScrollToPosition(position);
							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								super.onLoadFailed(e, errorDrawable);

								progressDialog.cancel();
								// A failed load appends the exception message to the error text.
								new UpdateDialog(CommonProperties.getAppCompatActivity(), CommonProperties.getAppCompatActivity().getString(R.string.error_getting_data) + "\n" + e.getMessage(), false).show();

							}
						};

						progressDialog.show();

						Glide.with(CommonProperties.getAppCompatActivity()).load(ImageUtil.generateImageUrlModel(caroselAdapter.getImages().get(position).getBig())).asBitmap().into(response);

					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

		}

		return view;
	}

	/**
	 * sets the text view copyright with uri link
	 *
	 * @param urlString
	 **/
	private void setIfContainsUri(String urlString) {
		SpannableString ss = new SpannableString(urlString);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {

				Uri webpage;

				if (containedUrls.get(containedUrls.size() - 1).contains("http")) {

					webpage = Uri.parse(containedUrls.get(containedUrls.size() - 1));

				} else {

					webpage = Uri.parse("https://" + containedUrls.get(containedUrls.size() - 1));

				}

				Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

				CommonProperties.getActivity().startActivity(intent);

			}

			// The empty body skips ClickableSpan's default link colour and underline, so the link
			// looks like the surrounding text.
			@Override
			public void updateDrawState(TextPaint ds) {
			}
		};
		// The span covers the last url found, from firstIndex to lastIndex, and a tap opens that
		// url.
		ss.setSpan(clickableSpan, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what routes taps on the text to the span's onClick.
		textViewFullscreenImageCopyright.setMovementMethod(LinkMovementMethod.getInstance());
		textViewFullscreenImageCopyright.setText(ss);
	}

	/**
	 * sets the selected image position in carosel
	 *
	 * @param positionOfImage
	 **/
	public void setPosition(int positionOfImage) {

		this.positionOfImage = positionOfImage;

	}

	/**
	 * collects the urls contained in the string
	 *
	 * @param urlString
	 **/
	private void checkForUrlInString(String urlString) {

		String pattern = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
				+ "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
				+ "[\\p{Alnum}.,%_=?&#\\-+\\\\*$~@!:/{};']*)";

		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		Matcher m = p.matcher(urlString);
		while (m.find()) {

			// The substring starts at group 1, so a leading space or other boundary character is
			// not part of the URL. With several matches, every URL is added, but only the last
			// one's bounds are kept.
			containedUrls.add(urlString.substring(m.start(1), m.end(0)));
			firstIndex = m.start(1);
			lastIndex = m.end();

		}

	}

	/**
	 * sets the id
	 *
	 * @param id
	 **/
	public void setId(String id) {

		// Must be called before onCreateView, which reads id to decide whether to fetch anything.
		this.id = id;

	}

	class SamplePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows the carousel's list and changes only after the pager is
			// notified.
			return caroselAdapter.getImages().size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PhotoView and attacher, which are recorded by position so
			// loaded bitmaps can be set and zoom state updated.
			final PhotoView photoView = new PhotoView(container.getContext());
			final PhotoViewAttacher  attacher = new PhotoViewAttacher(photoView);
			mPhotoViews.put(position, photoView);
			mPhotoViewsAttachers.put(position , attacher);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its PhotoView itself, so identity comparison is enough.
			return view == object;
		}

	}

}
