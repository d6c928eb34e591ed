package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.UpdatingModel;

/**
 * A query model that runs an UPDATE.
 */
public interface UpdateQueryModel extends UpdatingModel
{
}
