/*
 * Declares shared property descriptors as constants. Each one is built and added to the
 * NubaProperty registry when this class is first initialized. Properties that set no scope take
 * the builder's TENANT scope. The last two are given CLUSTER scope, which decides which source
 * NubaSettingScopedImpl consults for them.
 */
package org.elbetor.core.settings;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class NUBASettingProperty {

    // Configuration Properties
    public static final NubaProperty<String> NUBA_INSTITUTION_CODE = new NubaProperty.Builder<String>("elbetor.institution.code")
            .defaultValue(null)
            .build();

    public static final NubaProperty<Boolean> IS_SEARCH_SUPERIOR_LEVELS_TITLE_ENABLED = new NubaProperty.Builder<Boolean>("opac.sengine.searchSuperiorLevelsTitle")
            .defaultValue(FALSE)
            .build();

    public static final NubaProperty<Boolean> IS_SEARCH_EXACT_TERMS_ONLY = new NubaProperty.Builder<Boolean>("opac.sengine.searchExactTerms.only")
            .defaultValue(TRUE)
            .build();

    public static final NubaProperty<Boolean> IS_SEARCH_EXACT_TERMS = new NubaProperty.Builder<Boolean>("opac.sengine.searchExactTerms")
            .defaultValue(TRUE)
            .build();


    public final static NubaProperty<Boolean> IS_ITEM_HIERARCHY_RESOLVER_ENABLED = new NubaProperty.Builder<Boolean>("desar.itemHierarchy.resolver")
            .defaultValue(FALSE)
            .scope(NubaPropertyScope.CLUSTER)
            .build();

    public final static NubaProperty<Boolean> IS_ITEM_LINK_RESOLVER_ENABLED = new NubaProperty.Builder<Boolean>("desar.itemLink.resolver")
            .defaultValue(FALSE)
            .scope(NubaPropertyScope.CLUSTER)
            .build();

}
