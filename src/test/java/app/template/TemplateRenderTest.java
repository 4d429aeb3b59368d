/*
 * Renders JSON templates into views through AppConfig's render factory and checks what the
 * resulting AdViewHolder exposes. setUp hands AppConfig the Application, sets ResourceManager as
 * its renderer and prepares its paths. Templates can then be fetched by name with getString and
 * passed to render, which asks for a 360 by 640 view. Further tests cover how inputs and macros
 * fill a template, how malformed or too deeply nested templates fail, and the H5 and unknown
 * render modes called directly.
 */
package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldador.templatesdk.ad.api.RenderException;
import com.raldador.templatesdk.re.core.RenderMode;
import com.raldador.templatesdk.re.core.TemplateParseException;
import com.raldador.templatesdk.re.element.ProgressView;
import com.raldador.templatesdk.re.element.StateButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.params.RenderParams;
import app.render.ContextHolder;
import app.render.RenderContext;
import engine.ResourceManager;

@RunWith(RobolectricTestRunner.class)
public class TemplateRenderTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        AppConfig.setRenderer(ResourceManager.getInstance());
        ResourceManager.getInstance().initPaths();
    }

    AdViewHolder render(String template, Map<String, String> macros) throws RenderException {
        // The first test expects the root to be 360 times the display density wide, within one
        // pixel, so the width is scaled by density.
        return AppConfig.newRenderFactory().create(template, app, 360, 640, macros);
    }

    @Test
    public void rendersVideoTemplateIntoHolder() throws Exception {
        AdViewHolder holder = render(ResourceManager.getInstance().getString("", "template_native_video", null), null);
        View root = holder.getHostView();
        assertNotNull(root);
        assertEquals(360 * app.getResources().getDisplayMetrics().density, root.getLayoutParams().width, 1);
        // The video view sits exactly two levels below the host view.
        assertSame(root, holder.getVideoView().getParent().getParent());
        assertNotNull(holder.mediaContainer);
        assertTrue(holder.findElement("blur_background") instanceof ImageView);
        assertNotNull(holder.getMuteButton());
        assertNotNull(holder.adLogo);
        // This template has no title, so the getter returns null. findElement likewise returns
        // null for an id the template lacks.
        assertNull(holder.getTitleView());
        assertNull(holder.findElement("b_b_s_101"));
    }

    @Test
    public void rendersEndingTemplates() throws Exception {
        // Each variant is checked for a text title, a ProgressView CTA, a StateButton close button
        // and an app icon. The name in each message tells which variant failed.
        for (String name : new String[]{"template_native_video_ending_0", "template_native_video_ending_1"}) {
            AdViewHolder holder = render(ResourceManager.getInstance().getString("", name, null), null);
            assertTrue(name, holder.getTitleView() instanceof TextView);
            assertTrue(name, holder.getCtaView() instanceof ProgressView);
            assertTrue(name, holder.closeButton instanceof StateButton);
            assertNotNull(name, holder.getAppIcon());
        }
    }

    @Test
    public void fillsInputsAndMacrosOfRewardEnding() throws Exception {
        for (String name : new String[]{"template_reward_ending_0", "template_reward_ending_1"}) {
            Map<String, String> inputs = new HashMap<>();
            // Inputs go to getString and pick the parts the template includes, here a video style
            // and a shake style. Macros go to the factory and fill text at render time.
            inputs.put("__media_content__", "video_style_1");
            inputs.put("__interaction_content__", "shake_style_1");
            inputs.put("__reward_ending_cta_bottom_content__", "跳转详情页或第三方应用");
            Map<String, String> macros = new HashMap<>();
            macros.put("__macro_shake_content__", "摇动手机");
            macros.put("__macro_shake_content2__", "跳转详情页或第三方应用");
            AdViewHolder holder = render(ResourceManager.getInstance().getString("", name, inputs), macros);
            assertNotNull(holder.getVideoView());
            assertNotNull(holder.getInteraction());
            // __macro_shake_content__ ends up as the title text of the shake part chosen through
            // the inputs.
            assertEquals("摇动手机", ((TextView) holder.findElement("shake_style_1_title")).getText().toString());
            assertEquals("跳转详情页或第三方应用", ((TextView) holder.findElement("reward_ending_cta_bottom")).getText().toString());
        }
    }

    @Test
    public void badTemplatesFailWithTheCodesErrors() {
        String[][] cases = {
                {"{not json", "invalid json string"},
                {"{\"other\": {}}", "invalid template"},
                {"{\"template\": {\"type\": \"t\"}}", "invalid component id value"},
                {"{\"template\": {\"id\": \"title\"}}", "invalid component type value"},
                {"{\"template\": {\"id\": \"nosuch\", \"type\": \"t\"}}", "invalid component with id: nosuch"},
        };
        for (String[] c : cases) {
            RenderException e = assertThrows(c[0], RenderException.class, () -> render(c[0], null));
            Throwable cause = e.getCause();
            // Build errors wrap the actual error one level deeper, so the message is read from the
            // cause's cause. Other failures carry it directly.
            String message = cause instanceof com.raldador.templatesdk.re.core.TemplateBuildException ? cause.getCause().getMessage() : cause.getMessage();
            assertEquals(c[0], c[1], message);
        }
        // Eleven containers nested around one title are enough to exceed the render depth limit.
        // The brackets are closed in matching count so the JSON stays valid.
        StringBuilder deep = new StringBuilder("{\"template\": ");
        for (int i = 0; i < 11; i++) {
            deep.append("{\"id\": \"container\", \"type\": \"c").append(i).append("\", \"components\": [");
        }
        deep.append("{\"id\": \"title\", \"type\": \"t\"}");
        for (int i = 0; i < 11; i++) {
            deep.append("]}");
        }
        deep.append("}");
        RenderException e = assertThrows(RenderException.class, () -> render(deep.toString(), null));
        assertEquals("maximum rendering depth exceeded", e.getCause().getMessage());
        // A null template fails with the same "invalid template" message as one lacking a template
        // object.
        assertTrue(assertThrows(RenderException.class, () -> render(null, null)).getCause().getMessage().contains("invalid template"));
    }

    @Test
    public void h5ModeRendersHtmlInAWebView() throws Exception {
        RenderContext renderContext = new RenderContext();
        renderContext.context = new WeakReference<>(app);
        renderContext.data = "<html><body>ad</body></html>";
        // Calls the H5 renderer without the factory. The HTML string in data becomes a WebView,
        // the root's first child.
        View root = RenderMode.H5.renderer.createRenderer(new ContextHolder()).render(renderContext)
                .renderNode(app, new RenderParams(100, 100));
        assertTrue(((ViewGroup) root).getChildAt(0) instanceof WebView);
        // UNKNOWN mode throws from render itself, and the exception is the core RenderException, a
        // separate class from the factory's.
        assertThrows(com.raldador.templatesdk.re.core.RenderException.class,
                () -> RenderMode.UNKNOWN.renderer.createRenderer(new ContextHolder()).render(renderContext));
    }
}
