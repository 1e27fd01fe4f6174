package org.elbetor.test;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Wires a bean's {@code @Autowired} fields from the given beans, as the application's Spring context does.
 */
public final class Spring {

    private Spring() {
    }

    public static <T> T autowire(T bean, Object... beans) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        for (int i = 0; i < beans.length; i++) {
            // The names only need to be distinct.
            context.getBeanFactory().registerSingleton("bean" + i, beans[i]);
        }
        // Refresh installs the post-processors that fill @Autowired fields. Autowiring before it
        // would leave those fields unset.
        context.refresh();
        context.getAutowireCapableBeanFactory().autowireBean(bean);
        return bean;
    }
}
