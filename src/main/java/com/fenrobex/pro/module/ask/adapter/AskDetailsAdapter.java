/*
 * Builds the rows of one question thread, choosing a patient layout or a doctor layout for each
 * QuesionBean by its isDoctor value. Each row shows a time, a name and avatar, and optionally
 * text, a picture that opens full screen in PhotoViewActivity on tap, and a voice clip. For a
 * clip, the row starts its download through the VoiceDownloadUtil singleton and records the clip's
 * URL and local file path as tags on the sound icon. The constructor registers a
 * FileDownLoadFinished with that singleton, which keeps the path of the last finished download.
 */
package com.fenrobex.pro.module.ask.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.bean.QuesionBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.pub.VoiceDownloadUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.pub.activity.PhotoViewActivity;
import com.fenrobex.pro.module.pub.util.FilePathUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 问答详情
 */
public class AskDetailsAdapter extends BaseAdapter<QuesionBean> {

	Context context;
	private int relation;

	private FileDownLoadFinished fileDownLoadFinished;

	public AskDetailsAdapter(Context context, int relation) {
		super(context);
		this.context = context;
		fileDownLoadFinished = new FileDownLoadFinished();
		// Each new adapter registers its own listener with the shared downloader.
		VoiceDownloadUtil.getInstance().setOnDownLoadFinished(fileDownLoadFinished);
		this.relation = relation;
	}

	@Override
	public int getViewTypeCount() {
		// The two types match the two layouts. The ListView keeps separate recycled views per
		// type, so a convert view handed to getView was built for the same type, and its tag casts
		// to the matching holder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The value is turned into a string first. So 0 gives "0" and the patient layout, while
		// any other value, null included as "null", gives the doctor layout.
		if ("0".equals("" + dataList.get(position).getIsDoctor())) {
			return RecordLayoutType.TYPE_CATEGORY.ordinal();
		} else {
			return RecordLayoutType.TYPE_VALUE.ordinal();
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the ListView that not every row is enabled, so it asks each row through isEnabled.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int currentType = getItemViewType(position);

		View currentConvertView = convertView;
		final QuesionBean question = dataList.get(position);
		// The type from getItemViewType is an ordinal, so values() turns it back into the enum
		// constant to switch on.
		switch (RecordLayoutType.values()[currentType]) {
		case TYPE_CATEGORY:
			if (currentConvertView == null) {
				currentConvertView = inflater.inflate(R.layout.layout_ask_patient_item, parent, false);
				CategoryHolder viewHolder = new CategoryHolder();
				viewHolder.tv_date = (TextView) currentConvertView.findViewById(R.id.tv_date);
				viewHolder.tv_name = (TextView) currentConvertView.findViewById(R.id.tv_name);
				viewHolder.tv_content = (TextView) currentConvertView.findViewById(R.id.tv_content);
				viewHolder.patient_photo = (ImageView) currentConvertView.findViewById(R.id.patient_photo);
				viewHolder.ask_pic = (ImageView) currentConvertView.findViewById(R.id.ask_pic);
				viewHolder.ask_sound = (ImageView) currentConvertView.findViewById(R.id.ask_reply_sound);
				currentConvertView.setTag(viewHolder);
			}
			CategoryHolder viewHolder = (CategoryHolder) currentConvertView.getTag();
			viewHolder.tv_date.setText(TimeUtil.getInstance().formatReplyTime2(question.getTime()));
			PatientBean patient = question.getPatient();
			String name1 = StringUtil.StrTrim(patient.getListName());
			// A blank list name falls back to a fixed anonymous label.
			if ("".equals(name1)) {
				name1 = "匿名";
			}
			viewHolder.tv_name.setText(name1);
			try {
				// A missing sex is passed as 0. Any exception from building the avatar URL or
				// loading it is caught, so the rest of the row still binds.
				int sex = patient.getSex() == null ? 0 : patient.getSex();
				ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(question.getPatient().getImage()), viewHolder.patient_photo, 150, R.drawable.chat_default_protrait, sex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Text shows only when the reply content is non-null and non-empty; an audio clip
			// further down hides it again.
			if (!"".equals(question.getReplyContent()) && question.getReplyContent() != null) {
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(question.getReplyContent());
			} else {
				viewHolder.tv_content.setVisibility(View.GONE);
			}
			if (!StringUtil.isBlank(question.getImage())) {
				viewHolder.ask_pic.setVisibility(View.VISIBLE);
				MyUtil.showLog("11111", "11111");
				ImageLoaderUtil.displayListener(WAPI.urlFormatRemote(question.getImage()), viewHolder.ask_pic, R.drawable.rc_image_download_failure,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							}

							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
								// Once the picture loads, the view is sized to a quarter of the
								// screen width, and its height keeps the bitmap's aspect ratio in
								// integer math. For example, a 1080-pixel screen gives width 270,
								// and a 400 by 300 bitmap gives height 270 * 300 / 400 = 202.
								if (arg1 != null && bitmap != null) {
									int BitMapW = AppUtil.getScreenWidth(context) / 4;
									ViewGroup.LayoutParams mLayoutParams = arg1.getLayoutParams();
									mLayoutParams.width = BitMapW;
									mLayoutParams.height = ((BitMapW * bitmap.getHeight()) / bitmap.getWidth());
								}
							}

							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
							}
						});
				viewHolder.ask_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> list = new ArrayList<String>();
						list.add(WAPI.urlFormatRemote(StringUtil.StrTrim(question.getImage())));
						Intent intent = new Intent();
						intent.setClass(context, PhotoViewActivity.class);
						if (list.size() > 0) {
							intent.putExtra("data", list);
							context.startActivity(intent);
						}

					}
				});
			} else {
				viewHolder.ask_pic.setVisibility(View.GONE);
			}
			// A clip takes the place of the text: the text view is hidden and the left-facing
			// voice icon is shown.
			if (!StringUtil.isBlank(question.getAudio())) {
				viewHolder.tv_content.setVisibility(View.GONE);
				viewHolder.ask_sound.setVisibility(View.VISIBLE);
				viewHolder.ask_sound.setBackgroundResource(R.drawable.voice_playing_left);
				// The icon keeps the clip URL under tag_url. A download is requested each time the
				// row is bound, not just once per clip.
				viewHolder.ask_sound.setTag(R.id.tag_url, question.getAudio());
				VoiceDownloadUtil.getInstance().startDown1(question.getAudio(), FileUtil.getFileName(question.getAudio()), FilePathUtil.getVoicePath().getAbsolutePath());
				// Stores this row's own download path in the voice directory.
				viewHolder.ask_sound.setTag(R.id.tag_path, new File(FilePathUtil.getVoicePath().getAbsolutePath(), FileUtil.getFileName(question.getAudio())).getAbsolutePath());
			} else {
				viewHolder.ask_sound.setVisibility(View.GONE);
			}
			break;
		case TYPE_VALUE:
			if (currentConvertView == null) {
				currentConvertView = inflater.inflate(R.layout.layout_ask_doctor_item, parent, false);
				ValueHolder viewHolder2 = new ValueHolder();
				viewHolder2.tv_date = (TextView) currentConvertView.findViewById(R.id.tv_date);
				viewHolder2.tv_name = (TextView) currentConvertView.findViewById(R.id.tv_name);
				viewHolder2.tv_content = (TextView) currentConvertView.findViewById(R.id.tv_content);
				viewHolder2.doctor_photo = (ImageView) currentConvertView.findViewById(R.id.doctor_photo);
				viewHolder2.replay_pic = (ImageView) currentConvertView.findViewById(R.id.reply_pic);
				viewHolder2.replay_sound = (ImageView) currentConvertView.findViewById(R.id.ask_reply_sound);
				currentConvertView.setTag(viewHolder2);
			}
			ValueHolder viewHolder2 = (ValueHolder) currentConvertView.getTag();
			viewHolder2.tv_date.setText(TimeUtil.getInstance().formatReplyTime2(question.getTime()));
			DoctorBean doctor = question.getDoctor();
			// Without a doctor object, the name and avatar are not set for this row.
			if (doctor != null) {
				viewHolder2.tv_name.setText(StringUtil.StrTrim(doctor.getName()));
				ImageLoaderUtil.displayRoundedCornerDoctor(WAPI.urlFormatRemote(StringUtil.StrTrim(doctor.getImage())), viewHolder2.doctor_photo, 150,
						R.drawable.chat_default_protrait, StringUtil.StrTrimInt(doctor.getSex()));
			}
			viewHolder2.tv_content.setText(StringUtil.StrTrim(question.getReplyContent()));
			// Unlike the patient row, a doctor row keeps its text visible even when it also has a
			// clip.
			if (!StringUtil.isBlank(StringUtil.StrTrim(question.getReplyContent()))) {
				viewHolder2.tv_content.setVisibility(View.VISIBLE);
				viewHolder2.tv_content.setText(StringUtil.StrTrim(question.getReplyContent()));
			} else {
				viewHolder2.tv_content.setVisibility(View.GONE);
			}
			// The trimmed image path is final because the click listener below reads it.
			final String image = StringUtil.StrTrim(question.getImage());
			if (!StringUtil.isBlank(image)) {
				viewHolder2.replay_pic.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayListener(WAPI.urlFormatRemote(image), viewHolder2.replay_pic, R.drawable.rc_image_download_failure, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
						// Same sizing as the patient row: a quarter of the screen width, with the
						// height scaled by the bitmap's height over width.
						if (arg1 != null && bitmap != null) {
							int BitMapW = AppUtil.getScreenWidth(context) / 4;
							ViewGroup.LayoutParams mLayoutParams = arg1.getLayoutParams();
							mLayoutParams.width = BitMapW;
							mLayoutParams.height = ((BitMapW * bitmap.getHeight()) / bitmap.getWidth());
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
				viewHolder2.replay_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<String> list = new ArrayList<String>();
						list.add(WAPI.urlFormatRemote(image));
						Intent intent = new Intent();
						intent.setClass(context, PhotoViewActivity.class);
						intent.putExtra("data", list);
						context.startActivity(intent);
					}
				});
			} else {
				viewHolder2.replay_pic.setVisibility(View.GONE);
			}
			final String audio = StringUtil.StrTrim(question.getAudio());
			if (!StringUtil.isBlank(audio)) {
				viewHolder2.replay_sound.setVisibility(View.GONE);
				viewHolder2.replay_sound.setVisibility(View.VISIBLE);
				// Doctor clips use the right-facing voice icon and the same URL and path tags as
				// patient clips.
				viewHolder2.replay_sound.setBackgroundResource(R.drawable.voice_playing__right);
				viewHolder2.replay_sound.setTag(R.id.tag_url, audio);
				VoiceDownloadUtil.getInstance().startDown1(audio, FileUtil.getFileName(audio), FilePathUtil.getVoicePath().getAbsolutePath());
				viewHolder2.replay_sound.setTag(R.id.tag_path, new File(FilePathUtil.getVoicePath().getAbsolutePath(), FileUtil.getFileName(audio)).getAbsolutePath());
			} else {
				viewHolder2.replay_sound.setVisibility(View.GONE);
			}
			break;
		}
		return currentConvertView;

	}

	class FileDownLoadFinished implements VoiceDownloadUtil.OnDownLoadFinishedListener {// 覆写onComplete方法得到文件的地址

		/**
		 * Only the most recent completed path is kept; each onComplete overwrites it.
		 */
		private String filePath;

		@Override
		public void onComplete(String filePath) {
			this.filePath = filePath;
		}

		@Override
		public String getFilePath() {
			return filePath;
		}
	}

	/**
	 * Holds the views of a patient row, stored in the row's tag.
	 */
	private class CategoryHolder {
		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_content;
		private ImageView patient_photo;
		private ImageView ask_pic;
		private ImageView ask_sound;
	}

	/**
	 * Holds the views of a doctor row, stored in the row's tag.
	 */
	private class ValueHolder {
		private TextView tv_name;
		private TextView tv_date;
		private TextView tv_content;
		private ImageView doctor_photo;
		private ImageView replay_pic;
		private ImageView replay_sound;
	}
}
