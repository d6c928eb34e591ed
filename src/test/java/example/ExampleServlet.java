package example;

import com.meltatra.jato.ApplicationServletBase;

/**
 * The example application's servlet: a request to /example/&lt;PageName&gt;
 * is handled by the page class example.&lt;PageName&gt;.
 */
public class ExampleServlet extends ApplicationServletBase {
}
