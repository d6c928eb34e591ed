package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.DeletingModel;

/**
 * A query model that runs a DELETE.
 */
public interface DeleteQueryModel extends DeletingModel
{
}
