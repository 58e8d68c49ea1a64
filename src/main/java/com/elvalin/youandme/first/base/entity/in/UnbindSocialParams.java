/*
 * Parameter object naming a social account by socialFrom and socialUid, private strings with plain
 * accessors and no checks.
 */
package com.elvalin.youandme.first.base.entity.in;

public class UnbindSocialParams extends BaseParams {

    private String socialFrom;

    private String socialUid;

    public String getSocialFrom() {
        return socialFrom;
    }

    public String getSocialUid() {
        return socialUid;
    }

    public void setSocialFrom(String socialFrom) {
        this.socialFrom = socialFrom;
    }

    public void setSocialUid(String socialUid) {
        this.socialUid = socialUid;
    }

}
