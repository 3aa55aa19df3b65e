/*
 * Image carousel that loads its own data: the constructor requests the carousel list, and each
 * non-empty response becomes pages with dot indicators that turn every 5 seconds with a zoom-out
 * transition. Tapping a page passes that item's url to openUrl. openUrl is static, so other
 * screens can route links through the same rules. itemPics and the picture array built from it are
 * kept in the same order, which lets a page position index itemPics in onItemClick.
 */
package com.jalnenia.dar.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.CarouselBean;
import com.jalnenia.dar.ui.activity.ProjectDetailsActivity;
import com.jalnenia.dar.ui.webview.WebViewActivity;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.StringUtil;
import com.project.library.widght.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;

public class BannerView extends FrameLayout implements OnItemClickListener, DataCallback {
    private ConvenientBanner convenientBanner;
    /**
     * Carousel items from the last non-empty response, in page order.
     */
    private ArrayList<CarouselBean.ItemPic> itemPics = new ArrayList<CarouselBean.ItemPic>();
    /**
     * Picture URLs parallel to itemPics, rebuilt on each response and handed to the banner as its
     * page data.
     */
    private String[] iamge;
    /**
     * Link of the last tapped page.
     */
    private String url;

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Requests the carousel data, then inflates banner_view into this view and starts
        // auto-turning every 5000 ms.
        requestBanner();

        // Full width, with height taken from the content.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.banner_view, this);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.banner_view);
        convenientBanner.startTurning(5000);
        //设置切换动画
        convenientBanner.setPageTransformer(new ZoomOutTranformer() {
        });
        convenientBanner.setOnItemClickListener(this);
    }

    /**
     * Both shorter constructors chain to the three-argument one, with no attributes and a default
     * style of 0.
     */
    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void onItemClick(int position) {
        // Taps are ignored until items have loaded; the banner's position is used as an index into
        // itemPics.
        if (itemPics != null && itemPics.size() != 0) {
            url = itemPics.get(position).url;
            // The view's context must be an Activity, since it is cast for openUrl.
            openUrl((Activity) getContext(), url);
        }
        // The analytics event is recorded for every tap, even before any items have loaded.
        MobclickAgent.onEvent(getContext(), "AppMain_Click_Banner");

    }

    /**
     * Opens a link: a web page in WebViewActivity, or a jalnenia:// / raavar:// project or project
     * details link. The QR scanner opens what it reads the same way.
     */
    public static void openUrl(Activity activity, String url) {
        // url must not be null; links with any other scheme, and custom links with any other host,
        // do nothing.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else if (url.startsWith("jalnenia://") || url.startsWith("raavar://")) {
            Uri uri = Uri.parse(url);
            if (uri.getHost().equals("openProject")) {
                String uid = uri.getQueryParameter("projectId");
                // openProject passes only the project id to the native bridge, with the other two
                // arguments null.
                NativeUnityBridge.openARProject(activity, uid, null, null);
            } else if (uri.getHost().equals("openProjectDetail")) {
                String uid = uri.getQueryParameter("projectId");
                Intent intent = new Intent(activity, ProjectDetailsActivity.class);
                intent.putExtra("project_uniqid", uid);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Lets the host screen reload the carousel.
     */
    public void onRefresh() {
        requestBanner();
    }

    private void requestBanner() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getContext());
        builder.setUrl(NetUrl.REQUEST_CAROUSELPIC);
        // The result arrives in notifyMessage or notifyError.
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData req, final ResponseData resp) throws Exception {
        // An empty response leaves the current pages as they are.
        String result = resp.data.toString();
        if (StringUtil.isNotEmpty(result)) {
            // Items are replaced, not merged, so a reload does not duplicate pages.
            itemPics.clear();
            CarouselBean temp = FastJsonUtils.parseObject(result, CarouselBean.class);
            itemPics.addAll(temp.items);
            iamge = new String[itemPics.size()];
            for (int i = 0; i < itemPics.size(); i++) {
                iamge[i] = itemPics.get(i).picture;
            }
            // setPages gets a factory for NetworkImageHolderView along with the picture list built
            // above.
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, Arrays.asList(iamge))
                    //设置两个点图片作为翻页指示器
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                            //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void notifyError(ResponseData req, ResponseData resp, Exception ex) {
        ResponseData result = resp;
        if (result == null) {
            result = new ResponseData();
        }
        // A refused connection gets the network-error text; otherwise the server's message is
        // used, or an empty one.
        if (ex != null && ex instanceof ConnectException) {
            result.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            result.message = result != null && result.message != null ? result.message : "";
        }
        // A toast is shown for every failure, while the carousel keeps whatever pages it already
        // had.
        CustomToast.show(result);
    }
}
