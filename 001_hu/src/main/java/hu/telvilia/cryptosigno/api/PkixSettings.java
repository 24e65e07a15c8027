package hu.telvilia.cryptosigno.api;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.app.common.CertPathWizard;

/**
 * The PKIX policy settings of a path build, and the builder that uses them with a control's
 * registries.
 */
public class PkixSettings {

    protected final Set<String> initialPolicies;
    protected final boolean explicitPolicyRequired, policyMappingInhibited, anyPolicyInhibited, policyQualifiersRejected;
    protected final A2ApiControl control;

    /** Any policy, nothing required or inhibited, no registries. */
    public PkixSettings() {
        this(Collections.<String>emptySet(), false, false, false, false, null);
    }

    public PkixSettings(Set<String> initialPolicies, boolean explicitPolicyRequired, boolean policyMappingInhibited,
                        boolean anyPolicyInhibited, boolean policyQualifiersRejected, A2ApiControl control) {
        this.initialPolicies = initialPolicies;
        this.explicitPolicyRequired = explicitPolicyRequired;
        this.policyMappingInhibited = policyMappingInhibited;
        this.anyPolicyInhibited = anyPolicyInhibited;
        this.policyQualifiersRejected = policyQualifiersRejected;
        this.control = control;
    }

    public Set<String> getInitialPolicies() { return initialPolicies; }
    public boolean isExplicitPolicyRequired() { return explicitPolicyRequired; }
    public boolean isPolicyMappingInhibited() { return policyMappingInhibited; }
    public boolean isAnyPolicyInhibited() { return anyPolicyInhibited; }
    public boolean isPolicyQualifiersRejected() { return policyQualifiersRejected; }

    /**
     * Builds the path of the end certificate at the date through the given CA certificates to the
     * given anchors; the thread count is not used.
     */
    public PathBuildResult buildPath(X509Certificate end, Date at, int threads, Collection intermediates, Collection anchors)
        throws java.security.cert.CertPathBuilderException, java.security.cert.CertPathValidatorException {
        return CertPathWizard.buildPkixPath(end, at, this, control, anchors, intermediates);
    }

}
