package com.meltatra.jato.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldNode;
import com.meltatra.jato.model.BeanAdapterModelComponentInfo;
import com.meltatra.jato.model.BeanAdapterModelComponentInfo.BeanScopePropertyEditor;
import com.meltatra.jato.model.BeanPropertyFieldDescriptor;

import designtool.DesignToolRunner;
import designtool.StandInDesignContext;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The bean adapter model's UpdateFields action and bean
 * scope editor. The action's dialogs need a display (.ci/run gives one
 * with xvfb-run -a); a timer records and closes them.
 */
public class UpdateFieldsDesignActionTest {
    /**
     * Bean whose getter/setter pairs are the properties the action scans; the expected map also
     * holds class, which comes from getClass.
     */
    public static class Person {
        private String name;
        private int age;
        private String city;

        public String getName() { return name; }
        public void setName(String value) { name = value; }
        public int getAge() { return age; }
        public void setAge(int value) { age = value; }
        public String getCity() { return city; }
        public void setCity(String value) { city = value; }
    }

    private final BeanAdapterModelComponentInfo info = new BeanAdapterModelComponentInfo();
    /**
     * Synchronized because the timer adds entries on the Swing event thread while the test thread
     * reads them; entries are "type:message" in the order the dialogs were closed.
     */
    private final List dialogs = Collections.synchronizedList(new ArrayList());
    private Timer closer;
    private StandInDesignContext context;

    @Before
    public void closeDialogs() {
        // Every 50 ms, on the event thread; each visible JDialog is taken to be an option pane
        // dialog whose content pane holds the JOptionPane as its first component.
        closer = new Timer(50, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isVisible()) {
                    JOptionPane pane = (JOptionPane)((JDialog)window).getContentPane().getComponent(0);
                    dialogs.add(pane.getMessageType() + ":" + pane.getMessage());
                    // Disposing hides the dialog, so the next tick does not record it a second
                    // time.
                    window.dispose();
                }
            }
        });
        closer.start();
    }

    @After
    public void stop() {
        // The editor test never creates a context, so the null check is needed before disposing.
        closer.stop();
        if (context != null) {
            context.dispose();
        }
    }

    @Test
    public void updateFieldsAddsOneUniqueFieldPerBeanPropertyAndKeepsExistingOnes() throws Exception {
        context = DesignToolRunner.createContext(info, Person.class);
        ModelFieldGroupNode group = context.getModelNode().getModelFieldGroupNode(0);
        // Existing fields: id age for property age, and id Name for property nickname, which
        // Person lacks.
        addField(group, "age", "age");
        addField(group, "Name", "nickname");

        runActions();
        // Existing fields are kept and age is not duplicated; city, class and name are added,
        // three in all as the dialog says, and name gets id name1 beside the existing Name.
        // TreeMap order puts uppercase Name first.
        assertEquals("{Name=nickname, age=age, city=city, class=class, name1=name}", fields(group).toString());
        assertEquals(JOptionPane.INFORMATION_MESSAGE + ":3 New Model Fields Added", dialogs.get(0));

        // A second run finds every property covered: the count stays 5 and a second dialog reports
        // no changes.
        runActions();
        assertEquals(5, fields(group).size());
        assertEquals(JOptionPane.INFORMATION_MESSAGE + ":No Model Changes", dialogs.get(1));
    }

    @Test
    public void updateFieldsWithoutBeanClassWarns() throws Exception {
        // A null bean class makes the action warn and add no fields.
        context = DesignToolRunner.createContext(info, null);
        runActions();
        assertEquals(JOptionPane.WARNING_MESSAGE + ":No Bean Class", dialogs.get(0));
        assertEquals(0, context.getModelNode().getModelFieldGroupNode(0).getModelFieldNode().length);
    }

    @Test
    public void beanScopeEditorMapsTextAndCode() {
        BeanScopePropertyEditor editor = new BeanScopePropertyEditor();
        // Codes pair by index with the first five entries of TAGS; each is checked both ways.
        int[] codes = {0, 1, 2, 4, 7};
        for (int i = 0; i < codes.length; i++) {
            editor.setAsText(BeanScopePropertyEditor.TAGS[i]);
            assertEquals(Integer.valueOf(codes[i]), editor.getValue());
            editor.setValue(Integer.valueOf(codes[i]));
            assertEquals(BeanScopePropertyEditor.TAGS[i], editor.getAsText());
        }
        try {
            editor.setAsText("Page");
            fail("unknown scope text accepted");
        } catch (IllegalArgumentException expected) {
        }
        // Code 3 is not among the mapped codes, so turning it into text must fail.
        editor.setValue(Integer.valueOf(3));
        try {
            editor.getAsText();
            fail("unknown scope code accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    private void runActions() throws Exception {
        // The runner's output goes to a buffer that is never read.
        DesignToolRunner.runDesignActions(info, context, new PrintStream(new ByteArrayOutputStream()));
    }

    /**
     * Keeps the node's field id equal to the descriptor name, as fields() checks, and stores the
     * descriptor through a stored object node.
     */
    private static void addField(ModelFieldGroupNode group, String id, String propertyName) {
        BeanPropertyFieldDescriptor descriptor = new BeanPropertyFieldDescriptor();
        descriptor.setName(id);
        descriptor.setPropertyName(propertyName);
        ModelFieldNode node = group.createModelFieldNode();
        node.setModelFieldId(id);
        StoredObjectNode stored = node.createStoredObjectNode();
        stored.value(descriptor);
        node.setStoredObjectNode(stored);
        group.addModelFieldNode(node);
    }

    /**
     * Casts every stored value to BeanPropertyFieldDescriptor and asserts id and name agree, so
     * the action must keep them in step; the TreeMap gives a stable toString order.
     */
    private static Map fields(ModelFieldGroupNode group) {
        Map fields = new TreeMap();
        for (ModelFieldNode node : group.getModelFieldNode()) {
            BeanPropertyFieldDescriptor descriptor = (BeanPropertyFieldDescriptor)node.getStoredObjectNode().value();
            assertEquals(node.getModelFieldId(), descriptor.getName());
            fields.put(node.getModelFieldId(), descriptor.getPropertyName());
        }
        return fields;
    }
}
