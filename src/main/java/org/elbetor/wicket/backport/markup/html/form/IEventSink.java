package org.elbetor.wicket.backport.markup.html.form;

/**
 * A component that receives the events broadcast with {@link FormComponentPanel#send(Object)}.
 *
 * @see org.apache.wicket.event.IEventSink
 */
public interface IEventSink extends org.apache.wicket.event.IEventSink {
}
