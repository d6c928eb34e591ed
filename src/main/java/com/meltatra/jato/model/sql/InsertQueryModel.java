package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.InsertingModel;

/**
 * A query model that runs an INSERT.
 */
public interface InsertQueryModel extends InsertingModel
{
}
