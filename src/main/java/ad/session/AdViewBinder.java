package ad.session;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.base.type.AdLdpType;
import com.seldenix.ssp.ad.core.base.type.AdType;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.internal.ExecutorManager;
import com.raldador.templatesdk.re.element.BaseAnimatedElement;
import com.raldador.templatesdk.re.element.VideoElementView;

import widget.ButtonView;
import widget.ProgressButtonView;
import widget.ViewActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.template.AdViewHolder;

import app.widget.ActionView;

import image.ImageLoader;

import packages.PackageChecker;
import common.CollectionUtils;
import ads.filecache.VideoLoader;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import app.log.Logger;
import app.util.BlurUtils;
import video.VideoController;
import app.callback.RequestCallback;

/**
 * 将广告数据绑定到广告视图上。
 */
public abstract class AdViewBinder{
    /**
     * Checks up to three slots, 0 to 2. The three lists stay index-aligned because a null is added
     * whenever a container exists but its image or blur element isn't an ImageView. A missing
     * container is skipped outright, so a later slot shifts down and takes an earlier image URL.
     * If container 0 is absent, container 1 shows URL 0.
     */
    public static void bindImageGroup(Material material, AdViewHolder baseAdViewHolder) {
        List<ImageView> groupImageViews = new ArrayList<>();
        List<View> groupImageContainers = new ArrayList<>();
        List<ImageView> blurBackgroundImageViews = new ArrayList<>();
        View imgContainer0 = baseAdViewHolder.findElement("group_image_container_0");
        if (imgContainer0 != null) {
            groupImageContainers.add(imgContainer0);
            View groupImg0 = baseAdViewHolder.findElement("group_image_0");
            if (groupImg0 instanceof ImageView) {
                groupImageViews.add((ImageView) groupImg0);
            } else {
                groupImageViews.add(null);
            }
            View blurImg0 = baseAdViewHolder.findElement("blur_background_0");
            if (blurImg0 instanceof ImageView) {
                blurBackgroundImageViews.add((ImageView) blurImg0);
            } else {
                blurBackgroundImageViews.add(null);
            }
        }
        View imgContainer1 = baseAdViewHolder.findElement("group_image_container_1");
        if (imgContainer1 != null) {
            groupImageContainers.add(imgContainer1);
            View groupImg1 = baseAdViewHolder.findElement("group_image_1");
            if (groupImg1 instanceof ImageView) {
                groupImageViews.add((ImageView) groupImg1);
            } else {
                groupImageViews.add(null);
            }
            View blurImg1 = baseAdViewHolder.findElement("blur_background_1");
            if (blurImg1 instanceof ImageView) {
                blurBackgroundImageViews.add((ImageView) blurImg1);
            } else {
                blurBackgroundImageViews.add(null);
            }
        }
        View imgContainer2 = baseAdViewHolder.findElement("group_image_container_2");
        if (imgContainer2 != null) {
            groupImageContainers.add(imgContainer2);
            View groupImg2 = baseAdViewHolder.findElement("group_image_2");
            if (groupImg2 instanceof ImageView) {
                groupImageViews.add((ImageView) groupImg2);
            } else {
                groupImageViews.add(null);
            }
            View blurImg2 = baseAdViewHolder.findElement("blur_background_2");
            if (blurImg2 instanceof ImageView) {
                blurBackgroundImageViews.add((ImageView) blurImg2);
            } else {
                blurBackgroundImageViews.add(null);
            }
        }
        for (int i = 0; i < groupImageContainers.size(); i++) {
            View container = groupImageContainers.get(i);
            ImageView groupImg = groupImageViews.get(i);
            ImageView blurImg = blurBackgroundImageViews.get(i);
            // getImageUrls() must be non-null; bindVideoAd checks that it is non-empty before
            // calling. A slot is hidden when it has no ImageView, there are fewer URLs than i + 1,
            // or the URL is null.
            if (groupImg != null && material.getImageUrls().size() > i && material.getImageUrls().get(i) != null) {
                container.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(material.getImageUrls().get(i), groupImg);
                if (blurImg != null) {
                    ImageLoader.getInstance().loadBlur(material.getImageUrls().get(i), blurImg);
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    public static void prepareVideo(VideoElementView videoView, ImageView coverImageView) {
        VideoController controller = videoView.getVideoController();
        if (controller == null || controller.dataSource == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(controller.dataSource.data);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                Bitmap cover = BlurUtils.blurBitmap(videoView.getContext(), frame);
                ExecutorManager.getInstance().runOnMain(() -> coverImageView.setImageBitmap(cover));
            }
        } catch (RuntimeException e) {
            Logger.warn("AdViewBinder", "no cover frame: " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 初始化视频背景
     *
     * @param baseAdViewHolder View 辅助类
     */
    public static void initVideoBackground(AdViewHolder baseAdViewHolder) {
        VideoElementView videoView = baseAdViewHolder.getVideoView();
        View coverImageView = baseAdViewHolder.findElement("blur_background");
        // Work is posted to the background executor only when both the video view and an ImageView
        // cover exist.
        if (videoView != null && coverImageView instanceof ImageView) {
            ImageView finalCoverImageView = (ImageView) coverImageView;
            ExecutorManager.getInstance().getBackgroundExecutor().execute(() -> prepareVideo(videoView, finalCoverImageView));
        }
    }

    /**
     * 统一绑定所有广告交互组件
     *
     * @param baseAdViewHolder View 辅助类
     * @param baseAd 广告对象
     */
    public static void bindAll(AdViewHolder baseAdViewHolder, BaseAd baseAd) {
        // Nothing is bound when adData is null. The click area, description and title are bound
        // before the interaction animation starts and the action button text is set.
        if (baseAdViewHolder == null || baseAd == null) {
            return;
        }
        SAAllianceAdData adData = baseAd.adData;
        if (adData != null) {
            Material material = adData.getMaterial();
            bindClickArea(material, baseAdViewHolder);
            bindDescription(baseAdViewHolder, baseAd);
            bindTitle(baseAdViewHolder,baseAd,true);
            BaseAnimatedElement interactionView = baseAdViewHolder.getInteraction();
            if (interactionView != null) {
                interactionView.start();
            }
            bindActionButton(baseAdViewHolder,baseAd);
        }
    }

    /**
     * 加载应用图标；无图标时显示默认图标或隐藏
     *
     * @param baseAdViewHolder View 辅助类
     * @param baseAd     baseAd
     * @param needDefaultImage     无图标时是否显示默认图标
     */
    public static void loadAppIcon(AdViewHolder baseAdViewHolder, BaseAd baseAd,boolean needDefaultImage) {
        // Returns early without an icon view. With no icon URL, the default drawable is looked up
        // by name in the host package, so a drawable with that name must exist there; otherwise
        // the icon is hidden.
        if (baseAdViewHolder == null || baseAd == null) return;
        SAAllianceAdData adData = baseAd.adData;
        if (adData != null) {
            Material material = adData.getMaterial();
            ImageView appIcon = baseAdViewHolder.getAppIcon();
            if (appIcon == null) {
                return;
            }
            if (material != null && !TextUtils.isEmpty(material.getIconUrl())) {
                ImageLoader.getInstance().load(material.getIconUrl(), appIcon);
            } else {
                if (needDefaultImage) {
                    appIcon.setImageResource(ActivityDurationTracker.getInstance().getContext().getResources().getIdentifier("nmadssp_app_icon_default",
                            "drawable",
                            ActivityDurationTracker.getInstance().getContext().getPackageName()));
                } else {
                    appIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 根据下载状态更新按钮或进度
     *
     * @param baseAdViewHolder View 辅助类
     * @param status    下载状态
     * @param progress  当前进度
     * @param max       最大进度
     */
    public static void updateDownloadButton(AdViewHolder baseAdViewHolder, DownloadStatus status, long progress, long max) {
        // Each status changes the view only if it is of the matching type: text for ButtonView,
        // progress for ProgressButtonView. Other statuses, or a view of the wrong type, leave it
        // unchanged.
        if (baseAdViewHolder == null) return;
        View ctaView = baseAdViewHolder.getCtaView();
        if (ctaView == null) return;

        if (status == DownloadStatus.FINISH) {
            if (ctaView instanceof ButtonView) {
                ((ButtonView) ctaView).setButtonText("安装");
            }
        } else if (status == DownloadStatus.DOING) {
            if (ctaView instanceof ProgressButtonView) {
                ((ProgressButtonView) ctaView).updateProgress(progress, max);
            }
        } else if (status == DownloadStatus.PAUSE) {
            if (ctaView instanceof ButtonView) {
                ((ButtonView) ctaView).setButtonText("继续");
            }
        } else if (status == DownloadStatus.CANCEL) {
            if (ctaView instanceof ButtonView) {
                ((ButtonView) ctaView).setButtonText("下载");
            }
        }
    }


    /**
     * All six fields must be non-empty; one missing field hides the click area.
     */
    public static boolean isMaterialComplete(Material material) {
        return material != null
                && !TextUtils.isEmpty(material.getAppName())
                && !TextUtils.isEmpty(material.getDeveloper())
                && !TextUtils.isEmpty(material.getAppVersion())
                && !TextUtils.isEmpty(material.getPrivacyUrl())
                && !TextUtils.isEmpty(material.getPermissionUrl())
                && !TextUtils.isEmpty(material.getFunctionDesc());
    }

    /**
     * The object from getSixElements() is cast to View, so at runtime it must be a View subclass.
     * It is shown only with complete material.
     */
    public static void bindClickArea(Material material, AdViewHolder baseAdViewHolder) {
        ActionView clickView = baseAdViewHolder.getSixElements();
        if (clickView == null) {
            return;
        }
        if (isMaterialComplete(material)) {
            clickView.setActionListener(new ViewActionListener() {
            });
            ((View) clickView).setVisibility(View.VISIBLE);
        } else {
            ((View) clickView).setVisibility(View.GONE);
        }
    }

    /**
     * 释放视图资源
     *
     * @param baseAdViewHolder View 辅助类
     */
    public static void onDestroyView(AdViewHolder baseAdViewHolder) {
        if (baseAdViewHolder == null) return;
        baseAdViewHolder.release();
    }

    /**
     * 绑定视频广告内容
     *
     * @param baseAdViewHolder View 辅助类
     * @param baseAd 广告对象
     */
    public static void bindVideoAd(AdViewHolder baseAdViewHolder, BaseAd baseAd) {
        if (baseAdViewHolder == null || baseAd == null) return;
        SAAllianceAdData adData = baseAd.adData;
        if (adData != null) {
            Material material = adData.getMaterial();
            if (material != null && !CollectionUtils.isEmpty(material.getImageUrls())) {
                ImageView img0 = baseAdViewHolder.getMainImage();
                if (img0 != null) {
                    ImageLoader.getInstance().load(material.getImageUrls().get(0), img0);
                }
                // Reward ads skip the blurred background. This branch already guarantees the first
                // image URL that loadBlurImage reads.
                if (baseAd.adType != AdType.REWARD) loadBlurImage(baseAdViewHolder, baseAd);
            }
            if (material != null && !CollectionUtils.isEmpty(material.getImageUrls())) {
                bindImageGroup(material, baseAdViewHolder);
            }
            loadAppIcon(baseAdViewHolder, baseAd,true);
            VideoElementView videoView = baseAdViewHolder.getVideoView();
            if (videoView != null && material != null && material.getVideoUrl() != null) {
                // Loading is asynchronous; success switches to the UI thread before touching the
                // view, and a failure leaves the view unchanged.
                VideoLoader.getInstance().loadVideo(material.getVideoUrl(), new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Assumes the loader delivers a File on success.
                        File file = (File) result;
                        ExecutorManager.getInstance().runOnMain(() -> setVideo(videoView, file));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }
    }

    public static void startVideo(AdViewHolder baseAdViewHolder) {
        if (baseAdViewHolder == null) return;
        if (baseAdViewHolder.getVideoView() != null && baseAdViewHolder.getVideoView().getVideoController() != null) {
            baseAdViewHolder.getVideoView().getVideoController().start();
        }
    }

    public static void resumeVideo(AdViewHolder baseAdViewHolder) {
        if (baseAdViewHolder == null) return;
        if (baseAdViewHolder.getVideoView() != null && baseAdViewHolder.getVideoView().getVideoController() != null) {
            baseAdViewHolder.getVideoView().getVideoController().resume();
        }
    }

    /**
     * 设置视频文件并获取其控制器
     *
     * @param videoView  VideoView
     * @param videoFile  视频文件对象
     */
    private static void setVideo(VideoElementView videoView, File videoFile) {
        // Must run on the UI thread; bindVideoAd posts it there.
        videoView.setupVideoUrl(videoFile.getAbsolutePath());
        videoView.getVideoController().start();
    }

    /**
     * The text goes into the view from getDescView(). For native and banner ads, only an
     * app-download landing type with an app name gives text; otherwise the view is hidden. Other
     * ad types use the description, then the fixed default when needDefaultText is set. The text
     * path never sets the view visible, so a view hidden earlier stays hidden.
     */
    public static void bindTitle(AdViewHolder baseAdViewHolder, BaseAd baseAd,boolean needDefaultText) {
        if (baseAdViewHolder == null || baseAd == null) return;
        SAAllianceAdData adData = baseAd.adData;
        if (adData != null) {
            Material material = adData.getMaterial();
            TextView tvTitle = baseAdViewHolder.getDescView();
            if (tvTitle != null) {
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                String title = null;
                if (baseAd.adType == AdType.NATIVE || baseAd.adType == AdType.BANNER) {
                    if (baseAd.ldpType == AdLdpType.APP_DOWNLOAD && material != null && !TextUtils.isEmpty(material.getAppName())) {
                        title = material.getAppName();
                    }
                } else {
                    if (material != null && !TextUtils.isEmpty(material.getDescription())) {
                        title = material.getDescription();
                    } else if (needDefaultText) {
                        title = "点击查看详情";
                    }
                }
                if (title != null) {
                    tvTitle.setText(title);
                }else {
                    tvTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The text goes into the view from getTitleView(). Native and banner ads fall back from title
     * to description to app name to fixed text. Other types skip the description and use different
     * fixed text.
     */
    public static void bindDescription(AdViewHolder baseAdViewHolder, BaseAd baseAd) {
        if (baseAdViewHolder == null || baseAd == null) return;
        SAAllianceAdData adData = baseAd.adData;
        if (adData != null) {
            Material material = adData.getMaterial();
            TextView tvDescription = baseAdViewHolder.getTitleView();
            if (tvDescription != null) {
                tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                String description = null;
                if (baseAd.adType == AdType.NATIVE || baseAd.adType == AdType.BANNER) {
                    if (material != null && !TextUtils.isEmpty(material.getTitle())) {
                        description = material.getTitle();
                    } else if (material != null && !TextUtils.isEmpty(material.getDescription())) {
                        description = material.getDescription();
                    } else if (material != null && !TextUtils.isEmpty(material.getAppName())) {
                        description = material.getAppName();
                    } else {
                        description = "还在犹豫吗？快来试试吧！";
                    }
                } else {
                    if (material != null && !TextUtils.isEmpty(material.getTitle())) {
                        description = material.getTitle();
                    } else if (material != null && !TextUtils.isEmpty(material.getAppName())) {
                        description = material.getAppName();
                    } else {
                        description = "查看网页";
                    }
                }
                if (description != null) {
                    tvDescription.setText(description);
                }else {
                    tvDescription.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the same named element that showFallbackView() reveals.
     */
    public static void resetView(AdViewHolder baseAdViewHolder) {
        if (baseAdViewHolder == null) return;
        BaseAnimatedElement interactionView = baseAdViewHolder.getInteraction();
        if (interactionView != null) {
            interactionView.stop();
            interactionView.setVisibility(View.GONE);
        }
        View fallbackView = baseAdViewHolder.findElement("b_b_s_101");
        if (fallbackView != null) {
            fallbackView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示兜底图
     *
     * @param baseAdViewHolder View 辅助类
     */
    public static void showFallbackView(AdViewHolder baseAdViewHolder) {
        if (baseAdViewHolder == null) return;
        BaseAnimatedElement interactionView = baseAdViewHolder.getInteraction();
        // The fallback element is shown only when an interaction view exists.
        if (interactionView != null) {
            interactionView.stop();
            interactionView.setVisibility(View.GONE);
            View fallbackView = baseAdViewHolder.findElement("b_b_s_101");
            if (fallbackView != null) {
                fallbackView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No null check on the holder, the material or the URL list. The caller must ensure a
     * non-empty image URL list, since the first URL is read.
     */
    public static void loadBlurImage(AdViewHolder baseAdViewHolder, BaseAd baseAd) {
        if (baseAd == null) return;
        SAAllianceAdData adData = baseAd.adData;
        if (adData != null) {
            View blurView = baseAdViewHolder.findElement("blur_background");
            if (blurView instanceof ImageView) {
                ImageView blur = (ImageView) blurView;
                ImageLoader.getInstance().loadBlur(adData.getMaterial().getImageUrls().get(0), blur);
            }
        }
    }

    public static void bindActionButton(AdViewHolder baseAdViewHolder, BaseAd baseAd) {
        if (baseAdViewHolder == null || baseAd == null) return;
        SAAllianceAdData adData = baseAd.adData;
        if (adData != null) {
            Material material = adData.getMaterial();
            View ctaView = baseAdViewHolder.getCtaView();
            if (ctaView instanceof ButtonView) {
                ButtonView buttonView = (ButtonView) ctaView;
                // Action type 1 queries the package checker after init(). A downloaded package
                // gets the install label, otherwise the download label; every other type gets the
                // view label.
                if (material != null && material.getActionType() == 1) {
                    PackageChecker.init();
                    boolean installed = PackageChecker.isDownloaded(material.getPackageName());
                    if (installed) {
                        buttonView.setButtonText("安装");
                    } else {
                        buttonView.setButtonText("下载");
                    }
                } else {
                    buttonView.setButtonText("查看");
                }
            }
        }
    }
}
