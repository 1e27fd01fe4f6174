package org.elbetor.core.resources.store.web;

import es.aragon.web.wicket.components.AjaxFallbackImageButton;
import es.aragon.web.wicket.resource.IconResourceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import org.apache.wicket.Component;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import org.apache.wicket.event.IEventSource;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.markup.html.form.upload.FileUploadField;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.LoadableDetachableModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.util.ListModel;
import org.apache.wicket.util.file.Files;
import org.elbetor.commons.web.AutoHiddenLabel;
import org.elbetor.commons.web.event.AjaxUIEventImpl;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;
import org.elbetor.wicket.backport.markup.html.form.FormComponentPanel;
import org.elbetor.wicket.backport.markup.html.form.IEventSink;

/**
 * Custom field to upload or remove resources.
 *
 *
 */
public abstract class ResourceStoreItemField extends FormComponentPanel<String> implements IEventSource, IEventSink {

    /**
     * Holds the resource identifier as a String. Null means nothing is stored yet, and then the
     * upload components show; a value shows the info components instead. Exactly one of the two
     * containers is visible, decided again in each onConfigure.
     */
    private FileUploadField fileUploadField;

    private final IModel<String> uploadMessageModel = new Model<>();

    /**
     * Set true by the onchange Ajax update, and reset to false the next time the upload field
     * renders.
     */
    private final IModel<Boolean> hasPendingUpload = Model.of(false);

    /**
     *
     * @param id
     */
    public ResourceStoreItemField(final String id) {
        super(id);
    }

    /**
     *
     * @param id
     * @param model
     */
    public ResourceStoreItemField(final String id, final IModel<String> model) {
        super(id, model);
    }

    /**
     *
     * @param uploadMessageModel
     * @return
     */
    public ResourceStoreItemField withUploadMessage(final String uploadMessageModel) {
        this.uploadMessageModel.setObject(uploadMessageModel);
        return this;
    }

    /**
     *
     * @see org.apache.wicket.Component#onInitialize()
     */
    @Override
    protected void onInitialize() {
        super.onInitialize();
        add(buildUploadComponents());
        add(buildInfoComponents());

        // Called after buildUploadComponents has assigned fileUploadField, so the hook never
        // receives null.
        onInitializeFileUploadField(fileUploadField);

        setOutputMarkupId(true);
        // File uploads need a multipart form; the panel must already sit inside a Form when it
        // initializes.
        getForm().setMultiPart(true);
    }

    private Component buildUploadComponents() {
        return new WebMarkupContainer("uploadComponents") {
            /**
             *
             * @see org.apache.wicket.Component#onConfigure()
             */
            @Override
            protected void onConfigure() {
                super.onConfigure();
                setVisible(!hasResourceIdentifierValue());
            }
        }.add(fileUploadField = new FileUploadField("uploadResource", new ListModel<>()) {
            @Override
            protected void onBeforeRender() {
                super.onBeforeRender();
                hasPendingUpload.setObject(false);
            }

            @Override
            protected void onInitialize() {
                super.onInitialize();
                // Uploading attachment immediately
                add(new AjaxFormComponentUpdatingBehavior("onchange") {
                    @Override
                    protected void onUpdate(final AjaxRequestTarget target) {
                        // The pending flag is raised before the add event is broadcast, so
                        // listeners calling hasPendingUpload() see true.
                        hasPendingUpload.setObject(true);
                        ResourceStoreItemField.this.send(new ResourceStoreItemFieldAddEvent(target));
                    }
                });
            }

            /**
             * override onDetach to clean up all temporary files uploaded although they were not in the resourcesStore yet.
             * might happen if a resourcesStore service call fails or if process is cancelled by e.g. a validation error.
             *
             */
            @Override
            protected void onDetach() {
                // Runs at the end of every request. It deletes the temporary upload file whether
                // or not it was stored, and does nothing when no file was sent.
                Optional.ofNullable(fileUploadField)//
                        .map(FileUploadField::getFileUpload)//
                        .ifPresent(FileUpload::delete);
                super.onDetach();
            }
        }).add(new AutoHiddenLabel("uploadMessage", uploadMessageModel));
    }

    /**
     * Allows a client component to customize the supplied {@link FileUploadField} appropiately using i.e. the
     * {@link FileUploadField#setFileUploadValidator(org.apache.wicket.markup.html.form.upload.FileUploadValidator)} method
     *
     * @param fileUploadField
     *            {@link FileUploadField} to be or to have been customized
     */
    protected void onInitializeFileUploadField(final FileUploadField fileUploadField) {
        // no-op
    }

    private Component buildInfoComponents() {
        return new WebMarkupContainer("infoComponents") {
            /**
             *
             * @see org.apache.wicket.Component#onConfigure()
             */
            @Override
            protected void onConfigure() {
                super.onConfigure();
                setVisible(hasResourceIdentifierValue());
            }
        }//
                .add(new ResourceStoreItemDownloadPanel("downloadResource", getResourceStoreItemModel()) {
                    @Override
                    protected ResourcesStore getResourcesStore() {
                        return ResourceStoreItemField.this.getResourcesStore();
                    }
                })//
                .add(new AjaxFallbackImageButton("removeResource") {
                    @Override
                    protected void onInitialize() {
                        super.onInitialize();
                        setImageResourceReference(IconResourceFactory.get()//
                                .icon(IconResourceFactory.IconResource.REMOVE));
                    }

                    @Override
                    protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                        // Clearing the identifier makes the next render show the upload components
                        // again. This only empties the field; it does not call the store's remove.
                        ResourceStoreItemField.this.setModelObject(null);
                        target.addComponent(ResourceStoreItemField.this);
                        ResourceStoreItemField.this.send(new ResourceStoreItemFieldRemoveEvent(target));
                    }
                });
    }

    private IModel<ResourceStoreItem> getResourceStoreItemModel() {

        // The item is reloaded from the store on each request. A null identifier gives a null
        // item, and a store IOException surfaces as WicketRuntimeException.
        return new LoadableDetachableModel<ResourceStoreItem>() {
            @Override
            protected ResourceStoreItem load() {
                final String resourceIdentifier = ResourceStoreItemField.this.getModel().getObject();
                if (resourceIdentifier == null) {
                    return null;
                }
                try {
                    return getResourcesStore().get(resourceIdentifier);
                } catch (final IOException e) {
                    throw new WicketRuntimeException("Unable to load resourceIdentifier: " + resourceIdentifier, e);
                }
            }
        };
    }

    /**
     *
     * @return <code>true</code> if this component model contains a resource identifier, which means it is already stored in
     *         the {@link ResourcesStore}
     */
    private boolean hasResourceIdentifierValue() {
        return this.getModel().getObject() != null;
    }

    /**
     * @return <code>true</code> if the {@link FileUpload} is in process, or <code>false</code> otherwise
     */
    public Boolean hasPendingUpload() {
        return hasPendingUpload.getObject();
    }

    @Override
    protected void convertInput() {
        // An identifier already stored is passed through unchanged. Otherwise the cleaned client
        // file name becomes a provisional converted input, which updateModel later swaps for the
        // store's identifier. With no upload, no converted input is set here.
        if (hasResourceIdentifierValue()) {
            setConvertedInput(getModel().getObject());
        } else {
            Optional.ofNullable(fileUploadField.getFileUpload())//
                    .ifPresent(fileUpload -> {
                        final String resourceName = Files.cleanupFilename(fileUpload.getClientFileName());
                        setConvertedInput(resourceName);
                        // Called after the name is set, so an override that marks the field
                        // invalid stops updateModel from storing the file.
                        validateUploadedResource(resourceName, fileUpload);
                    });
        }
    }

    /**
     * default implementation does nothing. Override to implement additional validations.
     *
     * Note that {@link FileUploadValidator} is also supported in this component
     *
     * @param resourceName
     *            the {@link FileUpload} resource name
     * @param fileUpload
     *            the {@link FileUpload}
     */
    protected void validateUploadedResource(final String resourceName, final FileUpload fileUpload) {
        // no-op
    }

    /**
     * Updates the model if changes have occurred. In the case that changed model is a resource identifier, assume is already
     * stored stored. Otherwise, store resource in {@link ResourcesStore}.
     *
     */
    @Override
    public void updateModel() {

        // Order matters here: the file is stored under the name taken from getConvertedInput(),
        // the returned identifier replaces the converted input, and only then does
        // super.updateModel write it to the model. The temporary file is deleted even if store
        // fails.
        if (!hasResourceIdentifierValue()) {
            Optional.ofNullable(fileUploadField.getFileUpload()).ifPresent(fileUpload -> {
                try (InputStream inputStream = fileUpload.getInputStream()) {
                    final String resourceName = getConvertedInput();
                    final String resourceIdentifier = getResourcesStore().store(resourceName, inputStream);
                    setConvertedInput(resourceIdentifier);
                } catch (final IOException e) {
                    throw new WicketRuntimeException("Cannot store file: " + fileUpload, e);
                } finally {
                    fileUpload.delete(); // we delete the temporary file
                }
            });
        }

        super.updateModel();

    }

    /**
     * Must return the real {@link ResourcesStore} which manage the resources
     *
     * @return
     */
    protected abstract ResourcesStore getResourcesStore();

    /**
     * Broadcasted Event when a new upload has been done.
     *
     *
     * @see AjaxUIEventImpl
     */
    public static class ResourceStoreItemFieldAddEvent extends AjaxUIEventImpl {
        /**
         * The private constructor lets only this field create the event; listeners can receive it
         * but not raise it.
         */
        private ResourceStoreItemFieldAddEvent(final AjaxRequestTarget target) {
            super(target);
        }
    }

    /**
     * Broadcasted Event when an uploaded resource has been removed.
     *
     *
     * @see AjaxUIEventImpl
     */
    public static class ResourceStoreItemFieldRemoveEvent extends AjaxUIEventImpl {
        private ResourceStoreItemFieldRemoveEvent(final AjaxRequestTarget target) {
            super(target);
        }
    }

}
