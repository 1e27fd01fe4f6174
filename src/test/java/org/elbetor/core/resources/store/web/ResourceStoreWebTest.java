/*
 * Tests the resource store web components in WicketTester. It covers a form field that uploads a
 * file into the store and removes it again, and how the field handles an upload rejected by
 * validation. It also covers a download link that serves the file as an attachment and a delete
 * link that removes the resource only after confirmation. Each test gets a fresh tester and a
 * filesystem store under the temporary folder. The components reach that store through an
 * overridden getResourcesStore.
 */
package org.elbetor.core.resources.store.web;

import static org.elbetor.test.Images.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.aragon.web.wicket.components.AJAXDownload;
import es.aragon.web.wicket.components.modal.ConfirmationDialogPanel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.event.IEvent;
import org.apache.wicket.markup.Markup;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.WicketTester;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;
import org.elbetor.core.resources.store.impl.filesystem.FileSystemResourceStore;
import org.elbetor.core.resources.store.impl.filesystem.unique.SequentialUniqueFilePathGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceStoreWebTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WicketTester tester;

    /**
     * The field is static so the static storedItem helper can reach it; setUp replaces it before
     * each test.
     */
    private static FileSystemResourceStore store;

    @Before
    public void setUp() {
        tester = new WicketTester();
        store = new FileSystemResourceStore();
        store.setBaseFolder(folder.getRoot().getPath() + "/store");
        store.setFilepathGenerator(new SequentialUniqueFilePathGenerator());
    }

    @After
    public void tearDown() {
        // Destroying the tester releases the application and session it set up.
        tester.destroy();
    }

    @Test
    public void fieldStoresTheUploadedFileAndRemovesItAgain() throws IOException {
        File upload = folder.newFile("report.txt");
        java.nio.file.Files.writeString(upload.toPath(), "report");
        IModel<String> model = new Model<>();
        List<Object> events = new ArrayList<>();
        Form<Void> form = new Form<Void>("form") {
            @Override
            public void onEvent(IEvent<?> event) {
                events.add(event.getPayload());
            }
        };
        form.add(new ResourceStoreItemField("field", model) {
            @Override
            protected ResourcesStore getResourcesStore() {
                return store;
            }
        });
        tester.startComponentInPage(form, Markup.of(
                "<html><body><form wicket:id='form'><div wicket:id='field'></div></form></body></html>"));
        // Before any upload the info part, with download and remove, is hidden.
        tester.assertInvisible("form:field:infoComponents");

        FormTester formTester = tester.newFormTester("form");
        // The component path names the field's upload part and its file input.
        formTester.setFile("field:uploadComponents:uploadResource", new org.apache.wicket.util.file.File(upload), "text/plain");
        formTester.submit();

        // The model holds the identifier the store returned, which equals the file name because
        // nothing was taken.
        assertEquals("report.txt", model.getObject());
        assertTrue(store.exists("report.txt"));
        // After an upload the upload part hides, and the info part shows a download link labelled
        // with the identifier.
        tester.assertInvisible("form:field:uploadComponents");
        tester.assertLabel("form:field:infoComponents:downloadResource:downloadActionLink:downloadActionLabel",
                "report.txt");

        // The AJAX remove click clears the model, sends a remove event that reaches the form, and
        // shows the upload part again.
        tester.executeAjaxEvent("form:field:infoComponents:removeResource", "onclick");
        assertNull(model.getObject());
        assertTrue(events.stream().anyMatch(ResourceStoreItemField.ResourceStoreItemFieldRemoveEvent.class::isInstance));
        tester.assertVisible("form:field:uploadComponents");
    }

    @Test
    public void fieldForgetsARejectedUploadOnTheNextRequest() throws IOException {
        IModel<String> model = new Model<>();
        Form<Void> form = new Form<Void>("form");
        form.add(new ResourceStoreItemField("field", model) {
            @Override
            protected ResourcesStore getResourcesStore() {
                return store;
            }

            @Override
            protected void validateUploadedResource(String resourceName, FileUpload fileUpload) {
                if (resourceName.endsWith(".exe")) {
                    error("rejected: " + resourceName);
                }
            }
        });
        tester.startComponentInPage(form, Markup.of(
                "<html><body><form wicket:id='form'><div wicket:id='field'></div></form></body></html>"));
        // setup.exe is rejected on the first submit and letter.txt is accepted on the second.
        for (String name : new String[] { "setup.exe", "letter.txt" }) {
            File upload = folder.newFile(name);
            java.nio.file.Files.writeString(upload.toPath(), name);
            // Each submit is a new request, so the multipart content type and the file are set
            // again every time.
            tester.getRequest().setUseMultiPartContentType(true);
            tester.getRequest().addFile("field:uploadComponents:uploadResource",
                    new org.apache.wicket.util.file.File(upload), "text/plain");
            tester.submitForm("form");
        }
        // With no arguments this asserts that no error message remains, so the rejection of
        // setup.exe does not show on the second request.
        tester.assertErrorMessages();
        // Only the accepted upload reaches the model and the store.
        assertEquals("letter.txt", model.getObject());
        assertTrue(store.exists("letter.txt"));
    }

    private static IModel<ResourceStoreItem> storedItem() throws IOException {
        // Stores a small text file as notes.txt and wraps its store item in a model.
        return Model.of(store.get(store.store("notes.txt", text("some notes"))));
    }

    @Test
    public void downloadLinkAnswersWithTheFileAsAttachment() throws IOException {
        tester.startComponentInPage(new ResourceStoreItemDownloadPanel("panel", storedItem()) {
            @Override
            protected ResourcesStore getResourcesStore() {
                return store;
            }
        });
        tester.assertLabel("panel:downloadActionLink:downloadActionLabel", "notes.txt");
        // The link carries a Download title.
        tester.assertContains("title=\"Download\"");

        // The AJAX click answers with a script that sends the browser to the download URL.
        tester.clickLink("panel:downloadActionLink", true);
        AJAXDownload download = tester.getComponentFromLastRenderedPage("panel:downloadActionLink")
                .getBehaviors(AJAXDownload.class).get(0);
        tester.assertContains("window.location.href=");

        // Running the download behavior directly plays the browser's follow-up request. The body
        // is the file, and Content-Disposition names it as an attachment.
        tester.executeBehavior(download);
        assertEquals("some notes", tester.getLastResponseAsString());
        assertEquals("attachment; filename=\"notes.txt\"",
                tester.getLastResponse().getHeader("Content-Disposition"));
    }

    @Test
    public void deleteLinkRemovesTheResourceOnlyWhenConfirmed() throws IOException {
        IModel<ResourceStoreItem> item = storedItem();
        tester.startComponentInPage(new ResourceStoreItemDeletePanel("panel", item) {
            @Override
            protected ResourcesStore getResourcesStore() {
                return store;
            }
        });
        tester.assertContains("title=\"Delete\"");

        // Cancel: the question is asked and nothing is called back
        tester.clickLink("panel:deleteActionLink", true);
        // assertContains takes a regular expression, hence the escaped parentheses. The resource
        // survives while the question is unanswered.
        tester.assertContains("confirm\\('Delete: notes.txt'\\)");
        assertTrue(store.exists("notes.txt"));

        // OK: the browser calls the dialog back
        tester.executeBehavior(tester.getComponentFromLastRenderedPage("panel:deleteActionLink")
                .getBehaviors(ConfirmationDialogPanel.class).get(0));
        // The resource is removed only after the dialog behavior runs.
        assertFalse(store.exists("notes.txt"));
    }
}
