/*
 * Shows a camera preview on a SurfaceView and records video in segments with MediaRecorder, joins
 * them into one MP4 and passes its path to PublishActivity. Surface callbacks open, configure and
 * release the camera. The capture button moves a small state machine from prepare to record,
 * record to pause and pause back to record, while a background Runnable advances an on-screen
 * timer only in record. Each pause after the first starts an append thread that first waits on the
 * previous one, and finishing waits for the last append before leaving. The camera field is shared
 * by callbacks, clicks and the recorder, which needs it unlocked while recording.
 */
package com.zenvevex.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.zenvevex.android.PublishActivity;
import com.zenvevex.android.R;
import com.zenvevex.android.utils.RecordVideoUtils;
import com.zenvevex.android.utils.SupportedSizesReflect;
import com.zalvarel.lutil.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordVedioFragment extends Fragment implements SurfaceHolder.Callback, Runnable
{
	private View rootView;
	@Bind(R.id.fragment_record_surfce)
	SurfaceView					mSurfaceView;
	/**
	 * finish is entered only by finishRecording; the switch in startRecord has no case for it, so
	 * the capture button does nothing afterwards.
	 */
	private enum Status
	{
		prepare, record, pause, finish
	}

	private MediaRecorder		mediarecorder;				// 声明mediarecorder对象
	private SurfaceHolder		surfaceHolder;				// 管理类

	/**
	 * True only between a successful MediaRecorder.start and the next stop, recorder error or
	 * surface teardown; cancleRecord and stop both branch on it.
	 */
	private boolean				isRecording	= false;		// 录制状态
	private Camera				camera;						// 声明camera对象
	private Camera.Parameters	params;						// 声明params对象
	private Status				currentStatus		= Status.prepare;
	/**
	 * Empty means no segment has been kept yet. After the first pause it holds the first segment's
	 * path, and every later segment is appended into that file.
	 */
	String						saveVideoPath		= "";
	/**
	 * Path of the segment being recorded now, replaced on each start().
	 */
	String						currentVideoFilePath;
	/**
	 * Each new append thread joins the one stored here before it touches the saved file.
	 */
	private Thread				appendThread;				// 最近一次拼接
	/**
	 * Picks camera id 0 or 1 in surfaceCreated and the orientation hint in start.
	 */
	public boolean				isCameraBack		= true;
	@Bind(R.id.fragment_record_ivCarema)
	ImageView					fragmentRecordIvCarema;
	@Bind(R.id.fragment_record_ivDelete)
	ImageView					fragmentRecordIvDelete;
	@Bind(R.id.fragment_record_ivTakePhoto)
	ImageView					fragmentRecordIvTakePhoto;
	@Bind(R.id.fragment_record_ivSelect)
	ImageView					fragmentRecordIvSelect;

	@Bind(R.id.fragment_record_vedio_tvTime)
	TextView					fragmentRecordVedioTvTime;

	/**
	 * Loop flag for the timer thread. stop() clears it, and resuming from pause starts a new
	 * thread when it is false.
	 */
	private boolean				isRunning;

	/**
	 * Milliseconds recorded, advanced by 200 per tick only in record status. It is reset only when
	 * leaving prepare, so it accumulates across segments.
	 */
	private long				recTime;

	/**
	 * Time of the last accepted capture click, used by the 2-second gate in startRecord.
	 */
	private long				lastTime;
	@Bind(R.id.fragment_camera_ivCancle)
	ImageView					fragmentCameraIvCancle;

	@Override
	@Nullable
	public View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		// The inflated layout is kept across onCreateView calls, so it is inflated once while
		// views are rebound each time.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_record_vedio, container, false);
		}
		ButterKnife.bind(this, rootView);
		// Must follow bind because it reads mSurfaceView.
		initView();
		return rootView;
	}

	private void initView ()
	{
		surfaceHolder = mSurfaceView.getHolder();// 取得holder
		surfaceHolder.setKeepScreenOn(true);
		mSurfaceView.setFocusable(true);
		// After this the surface lifecycle drives the camera: created opens it, changed
		// reconfigures it, destroyed releases it.
		surfaceHolder.addCallback(this); // holder加入回调接口
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// setType必须设置
	}

	@Override
	public void onDestroyView ()
	{
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.fragment_camera_ivCancle)
	protected void cancleRecord ()
	{
		// The confirmation is shown only while the recorder is active. Otherwise the activity
		// closes at once, including in pause.
		if (isRecording)
		{
			cancleDialog();
		}
		else
		{
			getActivity().finish();
		}
	}

	private MaterialDialog	exitDialog;

	private void cancleDialog ()
	{
		// The dialog is built once and reused; its positive button closes the activity.
		if (exitDialog == null)
		{
			exitDialog = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
					.title(R.string.dialog_not_vedio)
					.content(R.string.dialog_not_vedio_)
					.negativeText(android.R.string.cancel)
					.positiveText(android.R.string.ok)
					.negativeColorRes(R.color.colorPrimary)
					.positiveColorRes(R.color.colorPrimary)
					.onPositive(new MaterialDialog.SingleButtonCallback()
					{
						@Override
						public void onClick (
								@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction )
						{
							getActivity().finish();
						}
					})
					.build();
		}
		exitDialog.show();
	}

	private void initCamera ()
	{ // 初始化Camera
		// Preview is stopped before the preview size changes and restarted at the end. Any
		// exception, including a null camera, shows the camera error toast.
		try
		{
			// 取得相机参数
			// 设置预览照片的大小
			camera.stopPreview();
			params = camera.getParameters();
			Camera.Size size = getBestSupportedSize(params.getSupportedPreviewSizes());
			params.setPreviewSize(size.width, size.height);

			// 设置聚焦模式
			if (params.getSupportedFocusModes().contains("continuous-picture"))
			{
				// Continuous focus is requested only when the camera lists it, otherwise the
				// default mode stays.
				params.setFocusMode("continuous-picture");
			}
			camera.setParameters(params);
			camera.setPreviewDisplay(surfaceHolder); // 通过surfaceview显示取景画面
			camera.startPreview();// 开始预览
		}
		catch (Exception ex)
		{
			ToastUtil.show(R.string.toast_err_camera);
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the size with the largest width times height, keeping the earliest on ties. For
	 * example 1920x1080 (2,073,600) beats 1280x720 (921,600). An empty list throws from get(0).
	 */
	private Camera.Size getBestSupportedSize ( List<Camera.Size> sizes )
	{
		Camera.Size bestSize = sizes.get(0);
		int largestArea = bestSize.width * bestSize.height;
		for (Camera.Size s : sizes)
		{
			int area = s.width * s.height;
			if (area > largestArea)
			{
				bestSize = s;
				largestArea = area;
			}
		}
		return bestSize;
	}

	@Override
	public void surfaceCreated ( SurfaceHolder surfaceHolder )
	{

		try
		{
			// A camera is opened only when none is held, for example after surfaceDestroyed
			// released it: id 0 when the back flag is set, id 1 otherwise.
			if (camera == null)
			{

				if (isCameraBack)
				{
					camera = Camera.open(0);
				}
				else
				{
					camera = Camera.open(1);
				}
				initCamera();

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged ( SurfaceHolder surfaceHolder, int format, int width, int height )
	{
		try
		{
			// Every surface change reapplies preview size and focus and restarts preview. Display
			// rotation is then 90 degrees unless the screen is landscape.
			initCamera();
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			{
				/* 若屏幕为portrait */
				params.set("orientation", "portrait");
				camera.setDisplayOrientation(90);
			}
			else
			{
				/* 若屏幕为landscape */
				params.set("orientation", "landscape");
				camera.setDisplayOrientation(0);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed ( SurfaceHolder surfaceHolder )
	{
		try
		{
			// An active recorder is stopped and released first, and camera.lock takes the camera
			// back from it before the camera itself is released.
			if (mediarecorder != null)
			{
				mediarecorder.setOnErrorListener(null);
				mediarecorder.setPreviewDisplay(null);
				mediarecorder.stop();
				mediarecorder.reset();
				mediarecorder.release();
				mediarecorder = null;
				isRecording = false;
				camera.lock();
			}
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// 录像 开始录像
	protected void start ()
	{
		// Names are second-resolution timestamps, so an existing file with the same name is
		// deleted before recording over it.
		String vid_name = "VID_" + getModifyTime() + ".mp4";
		// 创建视频文件
		File file = new File(getSDPath(getActivity()) + vid_name);
		if (file.exists())
		{
			file.delete();
		}
		camera.unlock();
		// camera.unlock must precede setCamera so the recorder can use it. MediaRecorder also
		// requires sources before the output format and the format before encoders, size and
		// output file, so this order matters.
		mediarecorder = new MediaRecorder();// 创建mediarecorder对象
		mediarecorder.setCamera(camera);
		// 设置录制视频源为Camera(相机)
		mediarecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		mediarecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		// 设置录像方向
		if (isCameraBack)
		{
			// Sets the rotation stored in the file: 90 for the back camera, 270 for the front.
			mediarecorder.setOrientationHint(90);
		}
		else
		{
			mediarecorder.setOrientationHint(270);
		}
		// 设置录制完成后视频的封装格式THREE_GPP为3gp.MPEG_4为mp4
		mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// 设置录制的视频编码h264
		mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 设置视频录制的分辨
		mediarecorder.setVideoSize(1280, 720);
		// 设置音频录制的编码
		mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// 设置录像的最大时长为5分钟
		mediarecorder.setMaxDuration(300000);
		// 设置视频编码比特率
		mediarecorder.setVideoEncodingBitRate(2621440);
		mediarecorder.setVideoFrameRate(30);
		// 设置捕获视频图像的预览界面
		mediarecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
		// 设置视频文件输出的路径
		currentVideoFilePath = getSDPath(getActivity()) + vid_name;
		mediarecorder.setOutputFile(currentVideoFilePath);
		// If prepare or start throws IOException, isRecording stays false; other exceptions are
		// not caught here.
		try
		{
			// 准备、开始
			mediarecorder.prepare();
			mediarecorder.start();
			isRecording = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Set after start. On a recorder error it stops, releases and clears the recorder, clears
		// isRecording and relocks the camera.
		mediarecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
		{
			@Override
			public void onError ( MediaRecorder mr, int what, int extra )
			{
				// 发生错误，停止录制
				try
				{
					mediarecorder.stop();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				mediarecorder.reset();
				mediarecorder.release();
				mediarecorder = null;
				isRecording = false;
				camera.lock();
			}
		});
	}

	// 停止录制
	protected void stop ()
	{
		// Acts only while recording. The error listener is cleared first so its callback cannot
		// release the same recorder, and clearing isRunning ends the timer loop.
		if (isRecording)
		{
			mediarecorder.setOnErrorListener(null);
			mediarecorder.setPreviewDisplay(null);
			try
			{
				mediarecorder.stop();
				mediarecorder.reset();
				mediarecorder.release();
				mediarecorder = null;
				isRecording = false;
				isRunning = false;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Formats the current time as yyyyMMdd_HHmmss for file names.
	 */
	private String getModifyTime ()
	{ // 取系统当前时间
		long dateTaken = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date dt = new Date(dateTaken);
		String str = dateFormat.format(dt);
		return str;
	}

	/**
	 * Returns a directory path ending in a slash so callers append file names directly. It uses
	 * the external storage root when mounted, otherwise the app's files dir with a toast. mkdir
	 * creates only the last level.
	 */
	public static String getSDPath ( Context context )
	{ // 获取SD卡路径
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist)
		{
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		else
		{
			Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT)
					.show();
			sdDir = context.getFilesDir();
		}
		/* 判断视频文件夹是否存在，如果没有则主动创建 */
		File eis = new File(sdDir.toString() + "/Video/");
		try
		{
			if (!eis.exists())
			{
				eis.mkdir();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return sdDir.toString() + "/Video/";
	}

	@OnClick(R.id.fragment_record_ivTakePhoto)
	protected void startRecord ()
	{
		// Clicks within 2000 ms of the last accepted one are ignored. With an accepted click at
		// t=1000, a click at t=2500 is dropped and one at t=3000 passes. lastTime is set only
		// after the camera check, so a failed click does not start the gate.
		if (System.currentTimeMillis() - lastTime < 2000)
			return;
		if (camera == null)
		{
			ToastUtil.show(R.string.toast_err_camera);
			return;
		}
		lastTime = System.currentTimeMillis();
		switch (currentStatus)
		{
			case prepare :
			{// 准备录制

				// recTime is reset only here, so the timer restarts only for a new recording.
				recTime = 0;
				isRunning = true;
				fragmentRecordVedioTvTime.setVisibility(View.VISIBLE);
				// The timer thread starts first. start() is posted to a Handler, so it runs on a
				// later main-thread message after this handler has updated the UI and status.
				new Thread(RecordVedioFragment.this).start();
				new Handler().post(new Runnable()
				{
					public void run ()
					{
						start();
					}
				});
				fragmentRecordIvDelete.setVisibility(View.VISIBLE);
				fragmentRecordIvSelect.setVisibility(View.VISIBLE);
				fragmentRecordIvCarema.setVisibility(View.GONE);
				fragmentCameraIvCancle.setVisibility(View.GONE);
				fragmentRecordIvTakePhoto.setImageResource(R.mipmap.icon_recording);
				currentStatus = Status.record;
				break;
			}
			case record :
			{// 正在录制
				fragmentRecordVedioTvTime.setVisibility(View.INVISIBLE);
				/**
				 * Stopping finalizes the current segment file before it is kept or appended below.
				 */
				stop();
				fragmentRecordIvTakePhoto.setImageResource(R.mipmap.icon_pause);
				fragmentRecordIvDelete.setVisibility(View.VISIBLE);
				fragmentRecordIvSelect.setVisibility(View.VISIBLE);
				fragmentRecordIvCarema.setVisibility(View.GONE);
				fragmentCameraIvCancle.setVisibility(View.VISIBLE);

				fragmentRecordIvSelect.setImageResource(R.mipmap.icon_select1);
				currentStatus = Status.pause;

				/**
				 * When focusing succeeds, the focus request is cancelled right away.
				 */
				camera.autoFocus(new Camera.AutoFocusCallback()
				{
					@Override
					public void onAutoFocus ( boolean success, Camera camera )
					{
						if (success)
						{
							camera.cancelAutoFocus();
						}
					}
				});
				/**
				 * The first pause keeps its segment as the saved file; later pauses append their
				 * segment to it.
				 */
				if (saveVideoPath.equals(""))
				{
					saveVideoPath = currentVideoFilePath;
				}
				else
				{
					// 把新录的片段拼接到已保存的视频后面
					final String segmentPath = currentVideoFilePath;
					// The new thread joins previous, so appends run in click order and each reads
					// the file the earlier one produced.
					final Thread previous = appendThread;
					appendThread = new Thread(new Runnable()
					{
						@Override
						public void run ()
						{
							try
							{
								if (previous != null)
								{
									previous.join();
								}
								String[] str = new String[]{saveVideoPath, segmentPath};
								// The merge is written to append.mp4 in the same directory and
								// then renamed over the saved path. The temp file and the segment
								// are deleted only if the saved path exists afterwards.
								RecordVideoUtils.appendVideo(getSDPath(getActivity()) + "append.mp4", str);

								File reName = new File(saveVideoPath);
								File f = new File(getSDPath(getActivity()) + "append.mp4");
								f.renameTo(reName);
								if (reName.exists())
								{
									f.delete();
									new File(segmentPath).delete();
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					});
					appendThread.start();
				}
				break;
			}
			case pause :
			{// 继续录制
				fragmentRecordVedioTvTime.setVisibility(View.VISIBLE);
				// A new timer thread starts only if stop() ended the last one. recTime is kept, so
				// the count continues from the pause.
				if (!isRunning)
				{
					isRunning = true;
					new Thread(RecordVedioFragment.this).start();
				}
				// Unlike the prepare case, start() runs directly here.
				start();
				fragmentRecordIvDelete.setVisibility(View.VISIBLE);
				fragmentRecordIvSelect.setVisibility(View.VISIBLE);
				fragmentRecordIvCarema.setVisibility(View.GONE);
				fragmentCameraIvCancle.setVisibility(View.GONE);
				fragmentRecordIvTakePhoto.setImageResource(R.mipmap.icon_recording);
				fragmentRecordIvSelect.setImageResource(R.mipmap.icon_select2);
				currentStatus = Status.record;
				break;
			}
			default :
				break;
		}

	}

	@Override
	public void run ()
	{
		// Timer loop: it wakes every 200 ms, re-checks isRunning after sleeping, and ends when the
		// flag clears or the view is unbound.
		isRunning = true;

		while (isRunning)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			if (!isRunning)
			{
				break;
			}
			// Outside record the tick is skipped, so paused time is not counted.
			if (currentStatus != Status.record)
				continue;
			recTime += 200;
			if (fragmentRecordVedioTvTime == null)
				break;
			fragmentRecordVedioTvTime.post(new Runnable()
			{
				public void run ()
				{
					// With recTime=125000, 125000/60000=2 and 125000/1000%60=5 give "02:05";
					// minutes wrap at 60.
					if (isRunning)
						fragmentRecordVedioTvTime.setText(String.format(
								"%02d:%02d",
								recTime / 60000 % 60, recTime / 1000 % 60));
				}
			});
		}
	}

	/**
	 * 1 means the back camera is open and 0 the front; it is tracked apart from isCameraBack.
	 */
	private int	cameraPosition	= 1;

	@OnClick(R.id.fragment_record_ivCarema)
	protected void switchCamera ()
	{
		if (isCameraBack)
		{
			isCameraBack = false;
		}
		else
		{
			isCameraBack = true;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraCount = 0;
		cameraCount = Camera.getNumberOfCameras();
		// Scans camera ids for the first one facing opposite to cameraPosition, then replaces the
		// open camera with it, configures it through deal, previews it and flips cameraPosition.
		for (int i = 0; i < cameraCount; i++)
		{
			Camera.getCameraInfo(i, info);
			if (cameraPosition == 1)
			{
				// 现在是后置，变更为前置
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				{// 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
					camera.stopPreview();// 停掉原来摄像头的预览
					camera.release();// 释放资源
					camera = null;// 取消原来摄像头
					camera = Camera.open(i);// 打开当前选中的摄像头
					try
					{
						deal(camera);
						camera.setPreviewDisplay(surfaceHolder);// 通过surfaceview显示取景画面
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					camera.startPreview();// 开始预览
					cameraPosition = 0;
					break;
				}
			}
			else
			{
				// 现在是前置， 变更为后置
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
				{// 代表摄像头的方位，CAMERA_FACING_FRONT前置 CAMERA_FACING_BACK后置
					camera.stopPreview();// 停掉原来摄像头的预览
					camera.release();// 释放资源
					camera = null;// 取消原来摄像头
					camera = Camera.open(i);// 打开当前选中的摄像头
					try
					{
						deal(camera);
						camera.setPreviewDisplay(surfaceHolder);// 通过surfaceview显示取景画面
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					camera.startPreview();// 开始预览
					cameraPosition = 1;
					break;
				}
			}
		}
	}

	/**
	 * Applies a fixed 90-degree display orientation, a preview frame rate of 5 and a JPEG rotation
	 * of 90, and sets the largest preview size when both size lists are non-empty. It returns the
	 * same camera.
	 */
	public Camera deal ( Camera camera )
	{
		camera.setDisplayOrientation(90);
		// 获取所有相机尺寸可选参数
		Camera.Parameters parameter = camera.getParameters();
		parameter.setPreviewFrameRate(5);// 设置相机预览帧率
		parameter.setRotation(90);// 生成的Exif信息Orientation
		List<Camera.Size> pictureSizes = SupportedSizesReflect.getSupportedPictureSizes(parameter);
		List<Camera.Size> previewSizes = SupportedSizesReflect.getSupportedPreviewSizes(parameter);
		if (pictureSizes != null && previewSizes != null)
		{
			if (pictureSizes.size() > 0 && previewSizes.size() > 0)
			{
				Camera.Size pSize = pictureSizes.get(0);
				for (Camera.Size s : pictureSizes)
				{
					if (1280 < Math.max(s.width, s.height))
					{
						continue;
					}
					pSize = s;
					break;
				}
				// 设置预览尺寸
				Camera.Size size = getBestSupportedSize(parameter.getSupportedPreviewSizes());
				parameter.setPreviewSize(size.width, size.height);
			}
		}
		camera.setParameters(parameter);
		return camera;
	}

	@OnClick(R.id.fragment_record_ivDelete)
	protected void deleteRecord ()
	{
		// Deleting works only in pause. It removes the saved file and returns the UI to prepare;
		// any other status shows a toast.
		if (currentStatus == Status.pause)
		{
			File file = new File(saveVideoPath);
			if (file.exists() && file.isFile())
			{
				file.delete();
			}
			saveVideoPath = "";
			currentStatus = Status.prepare;
			fragmentRecordIvTakePhoto.setImageResource(R.mipmap.icon_take_photo);
			fragmentRecordIvCarema.setVisibility(View.VISIBLE);
			fragmentRecordVedioTvTime.setVisibility(View.GONE);
			fragmentCameraIvCancle.setVisibility(View.GONE);
			fragmentRecordIvDelete.setVisibility(View.GONE);
			fragmentRecordIvSelect.setVisibility(View.GONE);
		}
		else
		{
			ToastUtil.show(R.string.toast_delete);
		}
	}

	@OnClick(R.id.fragment_record_ivSelect)
	protected void finishRecording ()
	{
		// Finishing is allowed only while paused. The video path travels under the "videoPath"
		// key, with isVideo marking it as a video.
		if (currentStatus == Status.pause)
		{
			// Status moves to finish first, so the capture button stops acting.
			currentStatus = Status.finish;
			if (appendThread != null)
			{
				try
				{
					// Joining blocks the main thread until the last append has finished, so the
					// saved path names the complete video.
					appendThread.join();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			Intent intent = new Intent(getActivity(), PublishActivity.class);
			intent.putExtra("videoPath", saveVideoPath); // 文件的地址
			intent.putExtra("isVideo", true); // 标明传过去的是一段视频
			startActivity(intent);
			getActivity().finish();
		}
		else
		{
			ToastUtil.show(R.string.toast_delete);
		}
	}
}
