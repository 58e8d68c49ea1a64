package com.elvalin.youandme.lib.util.valid;

import java.util.ArrayList;

/**
 * Runs its validators in the order they were added. The first one that fails is handed to
 * ValidFailed and the run stops; when all pass, ValidSucc runs. Callers override both.
 */
public class ValidatorManager {
  private final ArrayList<Validator> validators = new ArrayList<Validator>();

  public void addValidator(Validator validator) {
    validators.add(validator);
  }

  public void match() {
    for (Validator validator : validators) {
      if (!validator.isValid()) {
        ValidFailed(validator);
        return;
      }
    }
    ValidSucc();
  }

  protected void ValidFailed(Validator validator) {
  }

  protected void ValidSucc() {
  }
}
