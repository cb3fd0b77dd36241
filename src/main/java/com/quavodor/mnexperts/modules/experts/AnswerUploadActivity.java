/*
 * Lets an expert attach cropped images to an answer and send them to the server.
 * onSelectImageClick opens the crop screen, and onActivityResult passes each finished crop to
 * reduceImageSizeAndCreateFile. That method stores a PNG copy in mFileMap under keys answerImage1,
 * answerImage2 and so on, and the grid is rebuilt from that map by index. Tapping a grid item
 * removes that image and shifts later keys down. saveQuestion sends the map to the new-answer or
 * update endpoint, and a successful response opens the question page.
 */
package com.quavodor.mnexperts.modules.experts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.controller.BaseActivity;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.mnexperts.modules.experts.constant.ExpertConstant;
import com.quavodor.mnexperts.modules.experts.util.BitmapUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class AnswerUploadActivity extends BaseActivity implements
		OnAPIResponseListener {
	private GridView gridView;
	private GridViewAdapter gridAdapter;
	ListView list;
	private String imagePath;
	private Bitmap newBitmap;
	Bitmap bitmap;
	NewProfileData profileData;
	/**
	 * Keys must run from answerImage1 up to answerImage followed by size() with no gaps, because
	 * getData reads them by index and new images take the key after the current size.
	 */
	private HashMap<String, File> mFileMap;
	private int TIME_OUT_MSECONDS = 60 * 1000;
	ArrayList<Bitmap> postImages = new ArrayList<Bitmap>();
	private String questionId;
	private String answerId;
	/**
	 * Read from a string extra, and Boolean.valueOf gives true only for "true" in any letter case,
	 * so a missing extra means a new answer.
	 */
	boolean isUpdateAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFileMap = new HashMap<String, File>();
		setContentView(R.layout.activity_answer_upload);

		gridView = (GridView) findViewById(R.id.gridView);
		profileData = ApplicationObject.getInstance().getNewProfileData();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Grid positions start at 0 while keys start at 1. With three images, tapping
				// position 0 removes answerImage1, then moves 2 to 1 and 3 to 2, leaving keys 1
				// and 2.
				int index = position + 1;
				mFileMap.remove("answerImage" + index);
				// keep the image keys contiguous so they can be read back by index
				while (mFileMap.containsKey("answerImage" + (index + 1))) {
					mFileMap.put("answerImage" + index,
							mFileMap.remove("answerImage" + (index + 1)));
					index++;
				}

				// Removing an image drops the count below the limit, so the add-more control is
				// shown again.
				findViewById(R.id.add_more)
						.setVisibility(View.VISIBLE);

				addImageView();

			}
		});

		if (mFileMap.size() > 0)
			addImageView();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			questionId = b.getString("questionId");
			answerId = b.getString("answerId");
			isUpdateAnswer = Boolean.valueOf(b.getString("isUpdateAnswer"));
		}

		if (questionId != null) {
			String userId = profileData.getUserId() + "";
		}
	}

	@Override
	public void sendInternalPageView() {

	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(String result) {
	}

	/**
	 * Only "PutAnswer" is handled, and uploadBitmap uses that name for both new and updated
	 * answers. On success it shows the server message and navigates to the question page built
	 * from questionId. Null or failed data goes to handleCommonErrors.
	 */
	@Override
	public void onAPIResponse(AppData appData, String apiName) {
		hideProgressDialog();
		if (appData != null && appData.isSucceeded()) {
			switch (apiName) {
			case "PutAnswer":
				AppNavigationManager appNavigationManager = new AppNavigationManager();
				Toast.makeText(this, appData.getSuccessMessage(),
						Toast.LENGTH_LONG).show();

				String questionUrl = "https://www.expertportal.example/mnexpertnew/expert/question/"
						+ questionId;

				Bundle extras = new Bundle();
				extras.putString("url", questionUrl);

				appNavigationManager
						.navigate(AnswerUploadActivity.this, null, extras);
				break;
			}
		} else
			handleCommonErrors(appData);
	}

	@Override
	public void onAPIParsingException(JSONException e, String apiName) {
		hideProgressDialog();
		showLongToast(e.getMessage());
	}

	/**
	 * Builds a new adapter each time instead of updating the old one, so the grid always matches
	 * the current map.
	 */
	public void addImageView() {

		gridAdapter = new GridViewAdapter(this, R.layout.grid_item_layout,
				getData());
		gridView.setAdapter(gridAdapter);
	}

	@Override
	public void onInternalServerError(String message, String apiName) {
		hideProgressDialog();
		showLongToast(message);
	}

	/**
	 * Walks indexes 1 to size() in order, decoding each file into an ImageItem labelled Image#1,
	 * Image#2 and so on. A gap in the keys would make get return null before getPath is called,
	 * which is why removal shifts keys down.
	 */
	private ArrayList<ImageItem> getData() {
		final ArrayList<ImageItem> imageItems = new ArrayList<>();

		for (int i = 0; i < mFileMap.size(); i++) {
			Bitmap bitmap = BitmapFactory.decodeFile(mFileMap.get(
					"answerImage" + (i + 1)).getPath());
			imageItems.add(new ImageItem(bitmap, "Image#" + (i + 1)));
		}

		return imageItems;
	}

	/**
	 * The crop result comes back through onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
	 * An output size of 1023 by 1023 is requested.
	 */
	public void onSelectImageClick(View view) {
		CropImage.activity().setGuidelines(CropImageView.Guidelines.OFF)
				.setActivityTitle("Upload Answer Image")
				.setCropShape(CropImageView.CropShape.RECTANGLE)
				.setCropMenuCropButtonTitle("Done")
				.setRequestedSize(1023, 1023)
				.setCropMenuCropButtonIcon(R.drawable.ic_launcher)
				.start(this);
	}

	/**
	 * The save button is hidden once the upload starts. The outcome arrives in onAPIResponse or in
	 * one of the error callbacks.
	 */
	public void saveQuestion(View v) {
		uploadBitmap();
		findViewById(R.id.btn_save).setVisibility(View.GONE);
	}

	void loadAdptorForImages() {
		addImageView();
	}

	/**
	 * Names the cache file after the current time in milliseconds, so two saves in the same
	 * millisecond would share one name.
	 */
	private String getCacheFilename(Context context) {
		return context.getCacheDir().getAbsolutePath() + "/"
				+ new Date().getTime() + ".png";
	}

	/**
	 * Writes a full-quality PNG. Any exception is caught, and the same filename is still returned.
	 */
	private String saveToFile(String filename, Bitmap bmp) {
		try {
			FileOutputStream out = new FileOutputStream(filename);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
		}
		return filename;
	}

	/**
	 * Decodes the cropped file using the sample size the crop library reports, where 2 halves both
	 * width and height. The bitmap then goes through BitmapUtils.getRotatedBitmap and is saved as
	 * a PNG in the cache. The file is added under the next key, so with two images held it becomes
	 * answerImage3. If an IOException occurs, the entry is still added, with an empty path.
	 */
	private void reduceImageSizeAndCreateFile(CropImage.ActivityResult result) {
		imagePath = result.getUri().getPath();
		String newPath = "";
		try {
			int sampleSize = result.getSampleSize();

			InputStream input = new FileInputStream(imagePath);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;

			Bitmap bm = BitmapFactory.decodeStream(input, null, options);

			newBitmap = BitmapUtils.getRotatedBitmap(bm, null);

			newPath = saveToFile(getCacheFilename(this), newBitmap);
			input.close();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mFileMap.put("answerImage" + (mFileMap.size() + 1),
				new File(newPath));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				reduceImageSizeAndCreateFile(result);
				try {
					findViewById(R.id.btn_save)
							.setVisibility(View.VISIBLE);

					// Exactly three images hides add-more. Any other count keeps it visible.
					if(mFileMap.size() == 3) {
						findViewById(R.id.add_more)
								.setVisibility(View.INVISIBLE);
					} else {
						findViewById(R.id.add_more).setVisibility(View.VISIBLE);
					}

					// The add_image placeholder is detached from its parent on the first crop
					// result. Later lookups return null, so this removal happens once.
					if (findViewById(R.id.add_image) != null) {
						View toRemove = findViewById(R.id.add_image);
						((ViewManager) toRemove.getParent())
								.removeView(toRemove);
					}

					loadAdptorForImages();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				Toast.makeText(
						this,
						"Cropping failed: " + result.getError(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
	 */
	public byte[] getFileDataFromDrawable(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * For an update, the URL is API_UPDATE_ANSWER/answerId/userId. Otherwise it is
	 * API_PUT_ANSWER/questionId/userId. For example, question 42 and user 7 give answerreply/42/7.
	 * The files go with it as mFileMap.
	 */
	private void uploadBitmap() {
		showProgressDialog("Loading...");
		NewProfileData newProfileData = ApplicationObject.getInstance()
				.getNewProfileData();
		final String ANSWER_URL;
		if (isUpdateAnswer) {
			ANSWER_URL = ExpertConstant.API_UPDATE_ANSWER + "/" + answerId
					+ "/" + newProfileData.getUserId();
		} else {
			ANSWER_URL = ExpertConstant.API_PUT_ANSWER + "/" + questionId
					+ "/" + newProfileData.getUserId();
		}
		String userId = newProfileData.getUserId() + "";
		String typeResponse = "PutAnswer";
		AuthManager authManager = new AuthManager(new AuthParser(),
				AnswerUploadActivity.this);
		authManager.putUpdateAnswer(typeResponse, ANSWER_URL, userId,
				mFileMap);
	}
}
