/*
 * Hides the label whenever its model renders as empty text. onConfigure recomputes visibility
 * before each render, so the label comes back once the model holds text again.
 */
package org.elbetor.commons.web;

import es.aragon.utils.Strings;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.model.IModel;

/**
 * {@link Label} shown only while its model holds text.
 */
public class AutoHiddenLabel extends Label {

    public AutoHiddenLabel(final String id, final IModel<String> model) {
        super(id, model);
    }

    @Override
    protected void onConfigure() {
        super.onConfigure();
        setVisible(!Strings.isEmpty(getDefaultModelObjectAsString()));
    }
}
