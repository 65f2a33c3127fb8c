package org.cyberix.mercury.generated.tables.records;

import org.cyberix.mercury.generated.tables.NasProps;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Mutable record bound to NasProps.NAS_PROPS.
 */
public class NasPropsRecord extends UpdatableRecordImpl<NasPropsRecord> {

  private static final long serialVersionUID = 1L;

  /**
   * Create a detached NasPropsRecord
   */
  public NasPropsRecord() {
    super(NasProps.NAS_PROPS);
  }
}
