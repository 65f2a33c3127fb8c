package org.cyberix.mercury.generated.tables.records;

import org.cyberix.mercury.generated.tables.PcrfScripts;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Mutable record bound to PcrfScripts.PCRF_SCRIPTS.
 */
public class PcrfScriptsRecord extends UpdatableRecordImpl<PcrfScriptsRecord> {

  private static final long serialVersionUID = 1L;

  /**
   * Create a detached PcrfScriptsRecord
   */
  public PcrfScriptsRecord() {
    super(PcrfScripts.PCRF_SCRIPTS);
  }
}
