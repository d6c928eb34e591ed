/*
 * Loads each listed component info through DesignToolRunner, captures what describing it and
 * creating its component print, and checks the result against the created object. Every info is
 * checked for its runtime class and for the printed setter call and getter default of each config
 * property. View, html2, extensible and model infos get extra checks of their JSP tag, icon,
 * template and field group.
 */
package com.meltatra.jato.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltatra.jato.model.ExtensibleModelComponentInfo;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.view.BasicTreeViewComponentInfo;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;
import com.meltatra.jato.view.html2.ImageComponentInfo;

import designtool.DesignToolRunner;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The component infos describe themselves to the design tool stand-in.
 */
public class ComponentInfoDesignToolTest {
    private static final String[] INFOS = {
        "com.meltatra.jato.model.BeanAdapterModelComponentInfo",
        "com.meltatra.jato.model.sql.QueryModelBaseComponentInfo",
        "com.meltatra.jato.view.BasicContainerViewComponentInfo",
        "com.meltatra.jato.view.BasicTreeViewComponentInfo",
        "com.meltatra.jato.view.html2.HrefComponentInfo",
        "com.meltatra.jato.view.html2.ImageComponentInfo",
        "com.meltatra.jato.view.html2.ListBoxComponentInfo",
        "com.meltatra.jato.view.html2.PasswordFieldComponentInfo",
        "com.meltatra.jato.view.html2.RadioButtonsComponentInfo",
        "com.meltatra.jato.view.html2.StaticTextComponentInfo",
        "com.meltatra.jato.view.html2.TextAreaComponentInfo",
        "com.meltatra.jato.view.html2.TextFieldComponentInfo",
        "com.meltatra.jato.view.html2.ValidatingTextAreaComponentInfo",
        "com.meltatra.jato.view.html2.ValidatingTextFieldComponentInfo",
    };

    @Test
    public void everyComponentInfoDescribesItselfAndConfiguresItsRuntimeClass() throws Exception {
        for (String name : INFOS) {
            SimpleComponentInfo info = DesignToolRunner.loadInfo(name);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // Collects what both describe and createComponent print, so the property checks below
            // search the output of both calls.
            PrintStream out = new PrintStream(text, true);
            DesignToolRunner.describe(info, out);
            Object component = DesignToolRunner.createComponent(info, out);

            // The info's name is the failure message; the created object's class must be the one
            // named by the info's component descriptor.
            assertEquals(name, info.getComponentDescriptor().getComponentClassName(),
                component.getClass().getName());
            for (ConfigPropertyDescriptor p : info.getConfigPropertyDescriptors()) {
                // Capitalizes the first letter to build bean accessor names: a property
                // maxDisplayTiles must appear as "  setMaxDisplayTiles(" in the output and is read
                // through getMaxDisplayTiles.
                String property = Character.toUpperCase(p.getName().charAt(0)) + p.getName().substring(1);
                assertTrue(name + " sets " + p.getName(), text.toString().contains("  set" + property + "("));
                if (p.getDefaultValue() != null) {
                    // Only a primitive boolean property is read through is...; a Boolean wrapper
                    // or any other type uses get..., and the value returned must equal the
                    // declared default.
                    Method getter = p.getPropertyType() == boolean.class
                        ? component.getClass().getMethod("is" + property)
                        : component.getClass().getMethod("get" + property);
                    assertEquals(name + " " + p.getName(), p.getDefaultValue(), getter.invoke(component));
                }
            }
            if (info instanceof ViewComponentInfo) {
                JspTagDescriptor[] tags = ((ViewComponentInfo)info).getJspTagDescriptors();
                // Each view info must declare exactly one JSP tag, and it must come from the
                // /WEB-INF/jato.tld library.
                assertEquals(name, 1, tags.length);
                assertEquals(name, "/WEB-INF/jato.tld", tags[0].getTaglibUri());
            }
            if (name.contains(".html2.")) {
                Image icon = info.getIconColor16();
                // Image.getWidth(null) gives -1 while the width is not yet known, so the icon must
                // already be loaded when it is returned.
                assertEquals(name, 16, icon.getWidth(null));
            }
            if (info instanceof ExtensibleComponentInfo) {
                // The template must declare a subclass of the runtime class, as "extends " plus
                // the component's simple class name plus " {".
                String template = DesignToolRunner.readTemplate((ExtensibleComponentInfo)info);
                assertTrue(name, template.contains("extends " + component.getClass().getSimpleName() + " {"));
            }
            if (info instanceof ExtensibleModelComponentInfo) {
                ModelFieldGroupDescriptor[] groups =
                    ((ExtensibleModelComponentInfo)info).getModelFieldGroupDescriptors();
                assertEquals(name, 1, groups.length);
                // the methods the tool calls to give the model its fields
                component.getClass().getMethod(groups[0].getSetGroupMethodName(), groups[0].getFieldGroupClass());
                // getMethod throws NoSuchMethodException, failing the test, when no public method
                // of that name takes exactly the given parameter type.
                groups[0].getFieldGroupClass().getMethod(groups[0].getAddFieldMethodName(),
                    groups[0].getFieldDescriptorClass());
            }
        }
    }
}
